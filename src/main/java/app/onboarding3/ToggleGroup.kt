/*
 * ToggleGroupContent keeps a saveable snapshot map from key to Boolean. It hands content a copy of
 * that map plus register and toggle callbacks. ToggleGroup wraps it for items that register only a
 * key and read back a pair. In non-checkable mode one selection clears all others, like a radio
 * group. Each toggle reports the list of keys that are on.
 */
package app.onboarding3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlin.Pair

/**
 * [ToggleGroupContent] for items that register only their key (a new key starts off) and read
 * their state through getState.
 */
@Composable
fun <T> ToggleGroup(
  initialToggles: List<Pair<T, Boolean>> = listOf(),
  checkable: Boolean = false,
  onToggle: (toggles: List<Pair<T, Boolean>>) -> Unit = { },
  toggles: @Composable (
    registerToggle: (toggle: T) -> Unit,
    onToggle: (toggle: Pair<T, Boolean>) -> Unit,
    getState: (toggle: T) -> Pair<T, Boolean>
  ) -> Unit
) = ToggleGroupContent(initialToggles, checkable, onToggle) { states, registerToggle, onToggleItem ->
  toggles(
    { key -> if (key !in states) registerToggle(key to false) },
    onToggleItem,
    { key -> key to (states[key] ?: false) }
  )
}

// Toggle control
@Composable
fun <T> ToggleGroupContent(
  initialToggles: List<Pair<T, Boolean>> = listOf(),
  checkable: Boolean = false,
  onToggle: (toggles: List<Pair<T, Boolean>>) -> Unit = { },
  toggles: @Composable (
    toggles: Map<T, Boolean>,
    registerToggle: (toggle: Pair<T, Boolean>) -> Unit,
    onToggle: (toggle: Pair<T, Boolean>) -> Unit
  ) -> Unit
) {
  // The saver stores the map as a list of pairs and rebuilds it after recreation, so keys and
  // values must be saveable. Initial duplicates collapse through toMap, and the last pair wins.
  val toggleState = rememberSaveable(
    saver = listSaver<SnapshotStateMap<T, Boolean>, Pair<T, Boolean>>(
      save = { it.toList() },
      restore = { mutableStateMapOf<T, Boolean>().apply { putAll(it) } }
    ),
    init = { mutableStateMapOf<T, Boolean>().apply { putAll(initialToggles.toMap()) } }
  )
  
  // This overwrites any existing value; ToggleGroup only calls it for keys missing from the map,
  // so a restored state survives.
  val registerToggle: (toggle: Pair<T, Boolean>) -> Unit = { toggle ->
    toggleState[toggle.first] = toggle.second
  }
  
  // Writing to the snapshot map triggers recomposition, which passes a fresh toMap copy to
  // content.
  val onToggleItem: (toggle: Pair<T, Boolean>) -> Unit = { toggle ->
    when (checkable) {
    
      // Checkable items
      true -> {
        toggleState[toggle.first] = toggle.second
        // Only the entries that are on are reported; for example, {a=true, b=false, c=true}
        // reports [(a,true), (c,true)].
        onToggle(
          toggleState
            .filterValues { state -> state }
            .toList()
        )
      }
      
      // Non-checkable items (behaves like a radio button),
      // state for the entire group will be updated to match the selected item
      else -> {
        // All keys are reset first. With {a=true, b=false}, toggling (b,true) gives {a=false,
        // b=true} and reports [(b,true)].
        toggleState.keys.forEach { key ->
          toggleState[key] = false
        }
        
        // Set after the reset so the chosen item wins. Toggling (b,false) leaves every key off and
        // reports an empty list.
        toggleState[toggle.first] = toggle.second
        onToggle(
          toggleState
            .filterValues { state -> state }
            .toList()
        )
      }
      
    }
  }
  
  // Callback content
  toggles(
    toggleState.toMap(),
    registerToggle,
    onToggleItem
  )
}
