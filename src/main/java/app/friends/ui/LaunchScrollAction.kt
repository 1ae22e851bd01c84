/*
 * A click-style callback that starts a coroutine in the given scope to animate the pager to
 * targetIndex. Invoke returns before the scroll finishes.
 */
package app.friends.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchScrollAction(
    private val scope: CoroutineScope,
    private val listState: PagerState,
    private val targetIndex: Int
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            listState.animateScrollToPage(targetIndex)
        }
    }
}
