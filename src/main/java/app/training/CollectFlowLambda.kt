/*
 * Reads the flag's current value once and hands it to block, without suspending or observing later
 * changes.
 */
package app.training

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.collectFlow(
    flagState: MutableState<Boolean>,
    block: (Boolean) -> Unit
) {
    val selected = flagState.value
    block(selected)
}
