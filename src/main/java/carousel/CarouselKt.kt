/*
 * Builds a paged carousel composable that shows one page at a time with animated transitions,
 * advances pages on a timer, and exposes scroll semantics, focus and key handling. Carousel passes
 * one CarouselState through ScrollToPageEffect, which wraps the current page into range, and
 * AutoScrollEffect, which scrolls on a timer only while accessibility is off and nothing in the
 * carousel holds focus. AnimatedContent then renders pageItem for the current page. The focus
 * state recorded by onFocusChanged is shared by the key handler, the auto-scroll gate and the
 * callback that moves focus into a newly shown page once awaitScrollIdle sees the transition
 * settle.
 */
package carousel

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.yield

@Composable
internal fun AutoScrollEffect(
    interval: Long,
    initialPage: Int,
    state: CarouselState,
    enabled: Boolean,
    onEnabledChange: (Boolean) -> Unit = {}
) {
    // A negative interval or Long.MAX_VALUE turns the timer off; returning here also skips
    // onEnabledChange, so Carousel's isAutoScrollActive keeps its initial false.
    if (interval == Long.MAX_VALUE || interval < 0L) {
        return
    }
    // The loop reads the latest target through this holder, so a new value does not restart the
    // running effect.
    val pageCountState = rememberUpdatedState(initialPage)
    if (enabled) {
        // The loop is cancelled when enabled turns false and this effect leaves composition, or
        // when interval or state changes.
        LaunchedEffect(interval, state, pageCountState) {
            while (true) {
                yield()
                delay(interval)
                // Pause while the state reports a non-zero count
                if (state.pageCount > 0) {
                    // snapshotFlow re-reads state.pageCount on each snapshot change, and first
                    // resumes on the first reading of 0.
                    snapshotFlow { state.pageCount }.first { it == 0 }
                }
                state.scrollToPage(pageCountState.value)
            }
        }
    }
    // Runs on every composition that passes the interval check, so the caller's flag follows the
    // current gate.
    onEnabledChange(enabled)
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun Carousel(
    pageCount: Int,
    modifier: Modifier = Modifier,
    state: CarouselState = rememberCarouselState(),
    interval: Long = 5000L,
    targetEnter: ContentTransform = fadeIn(tween(100)) togetherWith fadeOut(tween(100)),
    targetExit: ContentTransform = fadeIn(tween(100)) togetherWith fadeOut(tween(100)),
    header: @Composable BoxScope.() -> Unit = {
        CarouselDefaults.IndicatorRow(
            pageCount,
            state.currentPage,
            Modifier.align(Alignment.BottomEnd).padding(16.dp)
        )
    },
    pageItem: @Composable AnimatedContentScope.(index: Int) -> Unit
) {
    // Keyed on state and pageCount, so the page is re-wrapped whenever the page count changes.
    ScrollToPageEffect(state, pageCount)
    // Stays null until the first focus callback; every read below treats null as unfocused.
    var focusState: FocusState? by remember { mutableStateOf(null) }
    val focusManager = LocalFocusManager.current
    val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
    val focusRequester = remember { FocusRequester() }
    var isAutoScrollActive by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val accessibilityManager = remember {
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }
    // Auto scroll only runs while accessibility is off and the carousel is not focused
    val shouldAutoScroll = !accessibilityManager.isEnabled &&
        !(focusState?.isFocused ?: false) &&
        !(focusState?.hasFocus ?: false)

    AutoScrollEffect(
        interval = interval,
        initialPage = pageCount,
        state = state,
        enabled = shouldAutoScroll,
        onEnabledChange = { isAutoScrollActive = it }
    )

    // Rebuilt only when state or pageCount changes; the value lambda reads currentPage at query
    // time, so the reported position stays current between rebuilds.
    val semanticsModifier = remember(state, pageCount) {
        val scrollAxisRange = ScrollAxisRange(
            value = { state.currentPage.toFloat() },
            maxValue = { pageCount.toFloat() },
            reverseScrolling = false
        )
        Modifier.semantics(
            properties = CarouselSemantics(
                scrollAxisRange,
                CarouselScrollAction(state, pageCount),
                pageCount
            )
        )
    }

    Box(
        modifier = modifier
            .then(semanticsModifier)
            .bringFocusedChildIntoView()
            .focusRequester(focusRequester)
            .onFocusChanged {
                // Stored for the auto-scroll gate, the key handler and the post-transition
                // callback.
                focusState = it
                // When the box itself gains focus while the timer runs, focus is handed on into
                // the page content.
                if (it.isFocused && isAutoScrollActive) {
                    focusManager.moveFocus(FocusDirection.Enter)
                }
            }
            .onKeyEvent(
                CarouselKeyEventHandler(
                    focusManager,
                    { focusState },
                    state,
                    pageCount,
                    isLtr,
                    focusRequester
                )
            )
            .focusProperties(CarouselFocusProperties(state, pageCount, isLtr))
            .focusable()
    ) {
        // Backward moves use targetExit and all other moves use targetEnter.
        AnimatedContent(
            targetState = state.currentPage,
            transitionSpec = { if (state.isMovingBackward) targetExit else targetEnter },
            label = "CarouselAnimation"
        ) { activePage ->
            LaunchedEffect(Unit) {
                // Waits until the page change finishes animating, then pulls focus back into the
                // new page only if the box was focused and auto-scroll is inactive.
                awaitScrollIdle(this@AnimatedContent) {
                    if (!accessibilityManager.isEnabled && !isAutoScrollActive && focusState?.isFocused == true) {
                        focusRequester.requestFocus()
                        focusManager.moveFocus(FocusDirection.Enter)
                    }
                }
            }
            // With zero pages nothing is rendered.
            if (pageCount > 0) {
                // Clamps a stale index: if pageCount drops from 5 to 3 while activePage is 4, page
                // 0 is shown.
                pageItem(if (activePage >= pageCount) 0 else activePage)
            }
        }
        // Composed after the content, so the header draws on top of it.
        header()
    }
}

@Composable
internal fun ScrollToPageEffect(
    state: CarouselState,
    page: Int
) {
    LaunchedEffect(state, page) {
        // Math.floorMod throws on a zero divisor, so an empty carousel leaves the page untouched.
        if (page == 0) return@LaunchedEffect
        // Wraps in both directions: with 3 pages, -1 becomes 2 and 5 becomes 2.
        state.currentPage = Math.floorMod(state.currentPage, page)
    }
}

internal suspend fun awaitScrollIdle(
    animationScope: AnimatedContentScope,
    onIdle: suspend () -> Unit
) {
    // Emits true only when the transition's current and target states match; first suspends until
    // that happens.
    snapshotFlow {
        animationScope.transition.currentState == animationScope.transition.targetState
    }.first { it }
    onIdle()
}

internal fun canScrollPage(
    direction: Int,
    state: CarouselState,
    pageCount: Int,
    forward: Boolean
): Boolean {
    // Only directions 3 and 4 are restricted, and any other direction returns true. With pageCount
    // 5 and direction 4, forward passes only at page 4 and backward only at page 0; direction 3
    // mirrors this.
    return (direction != 3 || !forward || state.currentPage == 0)
        && (direction != 3 || forward || state.currentPage == pageCount - 1)
        && (direction != 4 || !forward || state.currentPage == pageCount - 1)
        && (direction != 4 || forward || state.currentPage == 0)
}

@Composable
fun rememberCarouselState(): CarouselState {
    // The state is restored through CarouselState.Saver when the screen is recreated, and a fresh
    // state starts at page 0.
    return rememberSaveable(
        saver = CarouselState.Saver
    ) {
        CarouselState(
            initialPage = 0
        )
    }
}
