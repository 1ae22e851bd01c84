/*
 * Renders one row of the lazy list. It looks the item up by index and wraps it in a top-start box
 * that animates when its placement changes. It then calls itemContent with the item, whether it
 * equals the selection, an enabled flag of true, and a click action from ConfirmActionRunnable.
 */
package app.ui.device

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class ItemRowContent(
    private val items: List<Any?>,
    private val itemContent: @Composable (Any?, Boolean, Boolean, () -> Unit) -> Unit,
    private val selected: Any?,
    private val changed: Int,
    private val onItemSelected: (Int, Any?) -> Unit,
    private val expandedState: MutableState<Boolean>,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // p2 is the row index from the lazy list. It stays in range because the row count passed
        // is items.size.
        val item = items[p2]
        val itemModifier = with(p1) { Modifier.wrapContentSize().animateItemPlacement() }
        val itemAlignment = Alignment.TopStart
        val onClick = ConfirmActionRunnable(onItemSelected, p2, item, expandedState)
        Box(
            modifier = itemModifier,
            contentAlignment = itemAlignment,
        ) {
            itemContent(item, item == selected, true, onClick)
        }
    }
}
