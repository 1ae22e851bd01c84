/*
 * Creates an empty String state that holds the equipment step's search query text.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

public object SearchQueryStateFactory : () -> MutableState<String> {
  public override operator fun invoke(): MutableState<String> {
    return mutableStateOf("")
  }
}
