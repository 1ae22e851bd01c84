package carousel

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.horizontalScrollAxisRange
import androidx.compose.ui.semantics.scrollBy
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** The page dots under a [Carousel]: the current page's dot is filled. */
object CarouselDefaults {
    @Composable
    fun IndicatorRow(pageCount: Int, currentPage: Int, modifier: Modifier = Modifier) {
        Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            repeat(pageCount) { page ->
                Box(
                    Modifier
                        .size(8.dp)
                        .background(
                            if (page == currentPage) Color.White else Color.White.copy(alpha = 0.3f),
                            CircleShape
                        )
                )
            }
        }
    }
}

/** Accessibility scrolling: a positive x shows the next page, a negative one the previous. */
internal fun CarouselScrollAction(state: CarouselState, pageCount: Int): (Float, Float) -> Boolean =
    { x, _ ->
        when {
            x > 0f -> { state.scrollToPage(pageCount); true }
            x < 0f -> { state.scrollToPreviousPage(pageCount); true }
            else -> false
        }
    }

/** A carousel reads as one horizontally scrolling row of [pageCount] pages. */
internal fun CarouselSemantics(
    scrollAxisRange: ScrollAxisRange,
    scrollAction: (Float, Float) -> Boolean,
    pageCount: Int
): SemanticsPropertyReceiver.() -> Unit = {
    horizontalScrollAxisRange = scrollAxisRange
    scrollBy(action = scrollAction)
    collectionInfo = CollectionInfo(rowCount = 1, columnCount = pageCount)
}

/** Scrolls the carousel into view when one of its pages takes focus. */
@OptIn(ExperimentalFoundationApi::class)
internal fun Modifier.bringFocusedChildIntoView(): Modifier = composed {
    val requester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()
    bringIntoViewRequester(requester).onFocusChanged {
        if (it.hasFocus) scope.launch { requester.bringIntoView() }
    }
}

/**
 * Left and right keys move focus inside the page first; where focus can't move (the carousel's
 * exit rule holds it in), they change the page and focus the carousel again.
 */
internal fun CarouselKeyEventHandler(
    focusManager: FocusManager,
    focusState: () -> FocusState?,
    state: CarouselState,
    pageCount: Int,
    isLtr: Boolean,
    focusRequester: FocusRequester
): (KeyEvent) -> Boolean = { event ->
    val left = event.key == Key.DirectionLeft
    if (event.type != KeyEventType.KeyDown || !(left || event.key == Key.DirectionRight) ||
        focusState()?.hasFocus != true
    ) {
        false
    } else if (focusManager.moveFocus(if (left) FocusDirection.Left else FocusDirection.Right)) {
        true
    } else {
        if (left == isLtr) state.scrollToPreviousPage(pageCount) else state.scrollToPage(pageCount)
        focusRequester.requestFocus()
        true
    }
}

/** Focus leaves the carousel sideways only past its first or last page ([canScrollPage]). */
@OptIn(ExperimentalComposeUiApi::class)
internal fun CarouselFocusProperties(
    state: CarouselState,
    pageCount: Int,
    isLtr: Boolean
): FocusProperties.() -> Unit = {
    exit = { direction ->
        val code = when (direction) {
            FocusDirection.Left -> 3
            FocusDirection.Right -> 4
            else -> 0
        }
        if (canScrollPage(code, state, pageCount, isLtr)) FocusRequester.Default else FocusRequester.Cancel
    }
}
