/*
 * Rebuilds the selection state by wrapping a saved list of (id, flag) pairs in a new MutableState,
 * reversing ListStateSaver.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

public object ListStateRestorer : (List<Pair<Int, Boolean>>) -> 
    MutableState<List<Pair<Int, Boolean>>> {
  public override operator fun invoke(items: List<Pair<Int, Boolean>>): MutableState<List<Pair<Int, Boolean>>> {
    return mutableStateOf(items)
  }
}
