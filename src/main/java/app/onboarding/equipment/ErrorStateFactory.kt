/*
 * Creates a false Boolean state that the equipment step sets from the search field's focus.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

public object ErrorStateFactory : () -> MutableState<Boolean> {
  public override operator fun invoke(): MutableState<Boolean> {
    return mutableStateOf(false)
  }
}
