/*
 * A no-argument callback that starts ClearFlagAction on flagState in the given scope and marks
 * completedState true.
 */
package me

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchClearFlagAction(
  private val scope: CoroutineScope,
  private val flagState: MutableState<Boolean>,
  private val completedState: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    scope.launch { ClearFlagAction(flagState) }
    // launch returns at once, so this may run before the flag is cleared.
    completedState.value = true
  }
}
