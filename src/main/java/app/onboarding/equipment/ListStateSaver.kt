/*
 * Saves the selection state as its current list of (id, flag) pairs, ignoring the SaverScope;
 * ListStateRestorer reverses it.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaverScope

public object ListStateSaver : (SaverScope, MutableState<List<Pair<Int, Boolean>>>) -> 
    List<Pair<Int, Boolean>> {
  public override operator fun invoke(
    scope: SaverScope,
    items: MutableState<List<Pair<Int, Boolean>>>
  ): List<Pair<Int, Boolean>> {
    return items.value
  }
}
