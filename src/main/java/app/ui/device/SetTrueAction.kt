/*
 * A reusable callback that sets the given Boolean state to true.
 */
package app.ui.device

import androidx.compose.runtime.MutableState

class SetTrueAction(val state: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    state.value = true
  }
}
