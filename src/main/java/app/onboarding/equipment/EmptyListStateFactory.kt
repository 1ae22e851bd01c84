/*
 * Creates the empty starting state for the equipment step's saved list of (id, flag) selection
 * pairs.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

public object EmptyListStateFactory : () -> MutableState<List<Pair<Int, Boolean>>> {
  public override operator fun invoke(): MutableState<List<Pair<Int, Boolean>>> {
    return mutableStateOf(emptyList())
  }
}
