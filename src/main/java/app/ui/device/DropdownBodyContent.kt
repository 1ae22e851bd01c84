/*
 * Draws the open menu's panel: a tinted box with rounded clipping, capped at 60% of the screen
 * height, holding a lazy list. When a selected value is given, the list scrolls once to that
 * value's position. The rows are built by ListContentBuilder from the same items, selection, label
 * and callbacks.
 */
package app.ui.device

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

internal class DropdownBodyContent(
    private val changed: Int,
    private val expandedState: MutableState<Boolean>,
    private val selected: Any?,
    private val label: String?,
    private val items: List<Any?>,
    private val onItemSelected: (Int, Any?) -> Unit,
    private val itemContent: @Composable (Any?, Boolean, Boolean, () -> Unit) -> Unit,
) {
    @Composable
    operator fun invoke() {
        val configuration = LocalConfiguration.current
        // The height is remembered on first composition, so a later configuration change does not
        // move the cap. For example, an 800 dp tall screen gives a 480 dp maximum.
        val screenHeight = remember { configuration.screenHeightDp }
        val colors = MaterialTheme.colorScheme
        val elevation = Modifier
            .background(color = colors.secondaryContainer, shape = RectangleShape)
            .heightIn(max = (screenHeight * 0.6f).dp)
            .clip(RoundedCornerShape(8))
        Box(modifier = elevation) {

            val listState = rememberLazyListState()
            if (selected != null) {
                // indexOf compares with equals and gives -1 when the selection is not in items;
                // the guard below then skips the scroll.
                val indexOf = items.indexOf(selected)
                // Bring the selected item into view once
                LaunchedEffect(Unit) {
                    if (indexOf >= 0) listState.scrollToItem(indexOf)
                }
            }
            val listModifier = Modifier.fillMaxWidth(1.0f)
            LazyColumn(modifier = listModifier, state = listState, content = ListContentBuilder(changed, expandedState, selected, label, items, onItemSelected, itemContent))
        }
    }
}
