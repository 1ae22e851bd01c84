/*
 * Creates a false Boolean state that backs the checkbox and the flag passed to saveEquipments.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

public object LoadingStateFactory : () -> MutableState<Boolean> {
  public override operator fun invoke(): MutableState<Boolean> {
    return mutableStateOf(false)
  }
}
