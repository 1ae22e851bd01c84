/*
 * Shows, waits the given milliseconds, then hides, all in one coroutine launched on the given
 * scope, so the caller never blocks.
 */
package app.metrics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DelayedLauncher(
    private val coroutineScope: CoroutineScope,
    private val showAction: () -> Unit,
    private val hideAction: () -> Unit
) : (Long) -> Unit {
    override operator fun invoke(millis: Long) {
        coroutineScope.launch {
            showAction()
            // If the scope is cancelled during the wait, hideAction never runs.
            delay(millis)
            hideAction()
        }
    }
}
