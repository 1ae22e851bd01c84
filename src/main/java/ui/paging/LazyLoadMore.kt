/*
 * Asks a lazy list or grid for more items when scrolling nears the end. Each extension derives a
 * boolean from the layout info and collects it through snapshotFlow inside a LaunchedEffect. It
 * calls onLoadMore whenever that value becomes true.
 */
package ui.paging

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

@Composable
fun LazyListState.lazyListLoadMore(
    buffer: Int = 0,
    onLoadMore: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    val shouldLoadMore = remember {
        derivedStateOf {

            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            if (lastVisibleItem == null) {
                // Les items ne sont pas encore disponibles
                true
            } else {
                // With 20 items and buffer 2, loading triggers once index 17 is the last visible
                // item, because 17 >= 20 - 1 - 2.
                lastVisibleItem.index >= layoutInfo.totalItemsCount - 1 - buffer
            }
        }
    }

    LaunchedEffect(shouldLoadMore) {
        // snapshotFlow skips repeated values, so onLoadMore runs once each time the condition
        // turns true, not on every scroll frame.
        snapshotFlow { shouldLoadMore.value }
            .collect { shouldLoad ->
                if (shouldLoad) onLoadMore()
            }
    }
}

@Composable
fun LazyGridState.lazyGridLoadMore(
    buffer: Int = 0,
    onLoadMore: () -> Unit
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    val shouldLoadMore = remember {
        derivedStateOf {

            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            if (lastVisibleItem == null) {
                // Les items ne sont pas encore disponibles
                true
            } else {
                // Same threshold as the list version. Grid items in the last row share the check
                // through the last visible index.
                lastVisibleItem.index >= layoutInfo.totalItemsCount - 1 - buffer
            }
        }
    }

    LaunchedEffect(shouldLoadMore) {
        snapshotFlow { shouldLoadMore.value }
            .collect { shouldLoad ->
                if (shouldLoad) onLoadMore()
            }
    }
}
