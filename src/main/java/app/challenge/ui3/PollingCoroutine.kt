/*
 * Counts a remaining duration down into triggerProgress using frame time, until the value reaches
 * zero or the scope is cancelled.
 */
package app.challenge.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.pollingCoroutine(
    triggerProgress: MutableState<Long>,
    durationLeft: Long,
    interval: Long,
) {
    // Record the start time
    val startTime = withFrameMillis { it }

    // For example, with durationLeft 5000 and interval 1000, the value is 3800 at 1200 ms and the
    // next wait is 1000 ms; the last wait shrinks to whatever time remains.
    while (isActive && triggerProgress.value > 0) {
        val elapsedTime = withFrameMillis { now -> (now - startTime).coerceAtLeast(0) }

        triggerProgress.value = (durationLeft - elapsedTime).coerceAtLeast(0)
        delay(minOf(interval, triggerProgress.value))
    }
}
