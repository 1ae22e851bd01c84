/*
 * Clears stateFlag, runs onAction, then restores the flag after 300 ms. Cancellation during the
 * delay leaves the flag false.
 */
package app.onboarding3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun DelayedResetTask(
    onAction: () -> Unit,
    stateFlag: MutableState<Boolean>
) {
    stateFlag.value = false
    onAction()
    delay(300L)
    stateFlag.value = true
}
