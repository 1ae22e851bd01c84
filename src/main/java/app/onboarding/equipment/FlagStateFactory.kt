/*
 * Creates a false Boolean state that records whether the stored machine type was applied.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

public object FlagStateFactory : () -> MutableState<Boolean> {
  public override operator fun invoke(): MutableState<Boolean> {
    return mutableStateOf(false)
  }
}
