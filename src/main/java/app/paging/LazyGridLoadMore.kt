package app.paging

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/**
 * The grid's load-more trigger: calls [onLoadMore] each time the grid is scrolled to within
 * [prefetchCount] items of its last item (and once more after it moves away and comes back).
 */
@Composable
fun LazyGridLoadMore(zoneLayout: LazyGridState, prefetchCount: Int, onLoadMore: () -> Unit) {
    val reached by remember(zoneLayout, prefetchCount) {
        derivedStateOf {
            val last = zoneLayout.layoutInfo.visibleItemsInfo.lastOrNull()
            last != null && last.index >= zoneLayout.layoutInfo.totalItemsCount - 1 - prefetchCount
        }
    }
    LaunchedEffect(reached) {
        if (reached) onLoadMore()
    }
}
