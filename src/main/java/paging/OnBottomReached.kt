package paging

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/**
 * Calls [onLoadMore] each time the list is scrolled to within [buffer] items of its last item
 * (and once more after it moves away and comes back).
 */
@Composable
fun OnBottomReached(listState: LazyListState, buffer: Int, onLoadMore: () -> Unit) {
    val reached by remember(listState, buffer) {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            last != null && last.index >= listState.layoutInfo.totalItemsCount - 1 - buffer
        }
    }
    LaunchedEffect(reached) {
        if (reached) onLoadMore()
    }
}
