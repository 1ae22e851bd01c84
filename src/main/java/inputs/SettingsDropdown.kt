/*
 * Draws a title and the selected item's label as one clickable column, with a dropdown menu in the
 * same box that lists every item through itemLabel. A remembered flag opens the menu. Picking an
 * entry closes it before calling onItemSelected. The caller keeps the selection, so the label
 * changes only when a new selectedItem is passed in.
 */
package inputs

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A titled choice among [items]: shows the label of [selectedItem]; a click opens the list, and
 * picking an entry reports it through [onItemSelected] and closes the list.
 */
@Composable
fun <T> SettingsDropdown(
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int,
    items: List<T>,
    selectedItem: T,
    itemLabel: (T) -> String,
    onItemSelected: (T) -> Unit
) {
    // The open state lives here, starts closed and lasts across recompositions.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        Column(modifier = Modifier.clickable { expanded = true }) {
            Text(text = stringResource(titleRes), style = MaterialTheme.typography.labelSmall)
            Text(text = itemLabel(selectedItem), modifier = Modifier.padding(top = 4.dp))
        }
        // A tap outside or the back button closes the menu without reporting a choice.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // An empty items list opens an empty menu.
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(itemLabel(item)) },
                    onClick = {
                        expanded = false
                        onItemSelected(item)
                    }
                )
            }
        }
    }
}
