/*
 * Fills the lazy list with an optional title row first, then one row per item.
 */
package app.ui.device

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ListContentBuilder(
    private val index: Int,
    private val expandedState: MutableState<Boolean>,
    private val selected: Any?,
    private val title: String?,
    private val items: List<Any?>,
    private val onItemSelected: (Int, Any?) -> Unit,
    private val itemContent: @Composable (Any?, Boolean, Boolean, () -> Unit) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        if (title != null) {
            p1.item(key = null, contentType = null) { Text(title) }
        }
        val itemCount = items.size
        val itemKey  = ListItemLookup(items)
        // A single ItemRowContent serves every row and gets each row's index at composition.
        val rowContent = ItemRowContent(items, itemContent, selected, index, onItemSelected, expandedState)
        // Rows have no keys, so they are matched by position. The contentType lambda returns null
        // for every index.
        p1.items(itemCount, key = null, contentType = itemKey) { rowContent(this, it) }
    }
}
