/*
 * Shows a modal picker built with Compose, drawn only while showDialog is true. Its body is either
 * a search field above a lazily built list, or, while searchVisible holds true, a message with an
 * OK button that sets it back to false. Each row comes from the content lambda, which by default
 * draws selectionItem with the item's string, and a tap reports the row index and item through
 * onItemSelected. Search text goes only to onFiltering, so the caller must filter and pass a new
 * items list.
 */
package app.onboarding3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.search.SearchField
import app.ui.Button

@Composable
fun <T> showSelectionDialog(
    items: List<T>,
    selectedItem: T? = null,
    itemToString: (T) -> String = { it.toString() },
    onItemSelected: (Int, T) -> Unit,
    content: @Composable (T, Boolean, Boolean, () -> Unit) -> Unit = { item, selected, enabled, onClick ->
        selectionItem(itemToString(item), selected, enabled, onClick)
    },
    showDialog: Boolean = false,
    searchVisible: MutableState<Boolean>? = null,
    onDismissRequest: () -> Unit,
    onFiltering: (String) -> Unit
) {
    val configuration = LocalConfiguration.current
    // The dialog takes at most 60% of the screen height
    val maxHeight = remember { configuration.screenHeightDp * 0.6 }

    if (showDialog) {
        Dialog(onDismissRequest = onDismissRequest) {
            val scrollState = rememberLazyListState()
            selectedItem?.let {
                val idx = items.indexOf(it)
                // The Unit key makes this run once each time the dialog enters composition, so
                // later changes to the selection or list do not scroll; indexOf uses equals and
                // gives -1 when the item is absent, which skips the scroll.
                LaunchedEffect(Unit) {
                    if (idx > -1) scrollState.scrollToItem(idx)
                }
            }

            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.secondaryContainer, shape = RectangleShape)
                    .fillMaxWidth(1f)
                    .heightIn(max = maxHeight.dp)
                    .padding(16.dp)
            ) {
                // A null searchVisible means the list is always shown.
                if (searchVisible != null && searchVisible.value) {
                    Text(
                        stringResource(R.string.text_max_select),
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(16.dp),
                        textAlign = TextAlign.Center
                    )
                    Button(Modifier.fillMaxWidth(1f), stringResource(R.string.ok)) {
                        searchVisible.value = false
                    }
                } else {
                    SearchField(onTextChange = onFiltering)
                    // Rows are keyed by position, so after filtering, index 2 means the third item
                    // of the current list, not of any unfiltered list; every row is passed enabled
                    // = true.
                    LazyColumn(
                        state = scrollState, content = {
                            itemsIndexed(items, key = { i, _ -> i }) { i, it ->
                                content(it, it == selectedItem, true) {
                                    onItemSelected(i, it)
                                }
                            }
                        })
                }
            }
        }
    }
}

@Composable
fun selectionItem(text: String, isChecked: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // Disabled rows get onSurface at 38% alpha whether or not they are checked, and enabled
    // checked rows get primary.
    val textColor = if (enabled) {
        if (isChecked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    } else {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f)
    }
    // Text is given no color of its own, so it takes this content colour.
    CompositionLocalProvider(LocalContentColor provides textColor) {
        Box(
            Modifier
                .clickable(enabled, onClick = onClick)
                .fillMaxWidth(1f)
                .padding(16.dp), contentAlignment = Alignment.TopStart
        ) {
            Text(
                text,
                fontStyle = FontStyle.Normal,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
