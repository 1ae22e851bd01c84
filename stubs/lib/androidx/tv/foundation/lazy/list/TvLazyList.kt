// Stand-in for androidx.tv:tv-foundation's lazy lists (1.0.0-alpha10 API), which no registry here
// serves. They are Compose's LazyRow and LazyColumn, and a focused item is scrolled to the list's
// pivot (PivotOffsets) as the TV lists do.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets

/** The scroll state of a TV list. */
class TvLazyListState(
    firstVisibleItemIndex: Int = 0,
    firstVisibleItemScrollOffset: Int = 0,
) {
    /**
     * Unlike tv-foundation's TvLazyListState, this class offers no scrollToItem,
     * animateScrollToItem or layout info; scrolling lives in this wrapped LazyListState, which
     * only this module can reach.
     */
    internal val lazyListState = LazyListState(firstVisibleItemIndex, firstVisibleItemScrollOffset)

    val firstVisibleItemIndex: Int get() = lazyListState.firstVisibleItemIndex

    val firstVisibleItemScrollOffset: Int get() = lazyListState.firstVisibleItemScrollOffset
}

@Composable
fun rememberTvLazyListState(
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0,
): TvLazyListState = rememberSaveable(
    saver = androidx.compose.runtime.saveable.Saver(
        save = { listOf(it.firstVisibleItemIndex, it.firstVisibleItemScrollOffset) },
        restore = { TvLazyListState(it[0], it[1]) },
    ),
) { TvLazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset) }

/** The receiver of a TV list item's content. */
interface TvLazyListItemScope

/**
 * Item content gets this empty scope, so the fillParentMax* modifiers that tv-foundation's
 * TvLazyListItemScope offers are not available here.
 */
private object ItemScope : TvLazyListItemScope

/** What a TV list's content declares: its items. */
interface TvLazyListScope {
    fun item(
        key: Any? = null,
        contentType: Any? = null,
        content: @Composable TvLazyListItemScope.() -> Unit,
    )

    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable TvLazyListItemScope.(index: Int) -> Unit,
    )
}

inline fun <T> TvLazyListScope.itemsIndexed(
    items: List<T>,
    noinline key: ((index: Int, item: T) -> Any)? = null,
    crossinline contentType: (index: Int, item: T) -> Any? = { _, _ -> null },
    crossinline itemContent: @Composable TvLazyListItemScope.(index: Int, item: T) -> Unit,
) = items(
    count = items.size,
    key = if (key != null) { index: Int -> key(index, items[index]) } else null,
    contentType = { index -> contentType(index, items[index]) },
) { index -> itemContent(index, items[index]) }

private class ScopeOverLazyList(private val scope: LazyListScope) : TvLazyListScope {
    override fun item(key: Any?, contentType: Any?, content: @Composable TvLazyListItemScope.() -> Unit) {
        scope.item(key, contentType) { ItemScope.content() }
    }

    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable TvLazyListItemScope.(index: Int) -> Unit,
    ) {
        scope.items(count, key, contentType) { index -> ItemScope.itemContent(index) }
    }
}

/** Scrolls so that the focused child's pivot point lands on the list's pivot point. */
@OptIn(ExperimentalFoundationApi::class)
private fun pivotSpec(pivotOffsets: PivotOffsets) = object : BringIntoViewSpec {
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
        val target = containerSize * pivotOffsets.parentFraction - size * pivotOffsets.childFraction
        return offset - target
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TvLazyRow(
    modifier: Modifier = Modifier,
    state: TvLazyListState = rememberTvLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal =
        if (!reverseLayout) Arrangement.Start else Arrangement.End,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    userScrollEnabled: Boolean = true,
    pivotOffsets: PivotOffsets = PivotOffsets(),
    content: TvLazyListScope.() -> Unit,
) {
    val spec = remember(pivotOffsets) { pivotSpec(pivotOffsets) }
    CompositionLocalProvider(LocalBringIntoViewSpec provides spec) {
        LazyRow(
            modifier = modifier,
            state = state.lazyListState,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment,
            userScrollEnabled = userScrollEnabled,
        ) { ScopeOverLazyList(this).content() }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TvLazyColumn(
    modifier: Modifier = Modifier,
    state: TvLazyListState = rememberTvLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical =
        if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    userScrollEnabled: Boolean = true,
    pivotOffsets: PivotOffsets = PivotOffsets(),
    content: TvLazyListScope.() -> Unit,
) {
    val spec = remember(pivotOffsets) { pivotSpec(pivotOffsets) }
    CompositionLocalProvider(LocalBringIntoViewSpec provides spec) {
        LazyColumn(
            modifier = modifier,
            state = state.lazyListState,
            contentPadding = contentPadding,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment,
            userScrollEnabled = userScrollEnabled,
        ) { ScopeOverLazyList(this).content() }
    }
}
