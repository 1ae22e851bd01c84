/*
 * Shows a generic searchable pick list in a dialog. The caller does the filtering, so the panel
 * only keeps the typed text, reports each change and draws whatever list comes back. A selection
 * reports the index in the current, filtered list, not in any fuller list the caller may hold.
 */
package search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * A dialog, shown while [isOpen], with a search field over the list of [items] (already filtered
 * by the caller from what [onSearchChanged] reports). A click on an entry calls [onItemSelected]
 * with its index in [items]; the entry equal to [selected] is drawn bold. [expandedState], when
 * given, is set while the panel is open.
 */
@Composable
fun <T> CountrySearchPanel(
    items: List<T>,
    selected: T? = null,
    toText: (T) -> String = { it.toString() },
    isOpen: Boolean,
    onItemSelected: (Int, T) -> Unit,
    itemContent: @Composable (T) -> Unit = { Text(text = toText(it)) },
    expandedState: MutableState<Boolean>? = null,
    onDismiss: () -> Unit,
    onSearchChanged: (String) -> Unit
) {
    // Written on every recomposition, before the early return, so the caller's flag also goes
    // false when the panel closes.
    expandedState?.value = isOpen
    if (!isOpen) return
    // The query lives only while the panel is shown: nothing is composed while closed, so
    // reopening starts with an empty field, and onSearchChanged is not called for that reset.
    val query = remember { mutableStateOf("") }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = MaterialTheme.shapes.medium) {
            Column(modifier = Modifier.padding(16.dp)) {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = {
                        query.value = it
                        onSearchChanged(it)
                    },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // Capped at 400 dp so a long list scrolls inside the dialog instead of growing it.
                LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                    itemsIndexed(items) { index, item ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onItemSelected(index, item) }
                                .padding(vertical = 12.dp)
                        ) {
                            // The match uses ==, so an equal copy of the selected value also
                            // counts; the selected row ignores itemContent and shows toText in
                            // bold instead.
                            if (item == selected) {
                                Text(text = toText(item), fontWeight = FontWeight.Bold)
                            } else {
                                itemContent(item)
                            }
                        }
                    }
                }
            }
        }
    }
}
