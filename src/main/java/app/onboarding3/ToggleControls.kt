/*
 * Two composables connect one keyed toggle to caller-owned state, such as the state kept by
 * ToggleGroup. Each registers its key once, then reports changes as a key-to-checked pair through
 * onToggle. ToggleControl passes a plain Boolean and callback to its checkable slot. ToggleSwitch
 * makes the whole modifier toggleable and hands the pair to its content.
 */
package app.onboarding3

import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.ui.card.focusAlphaModifier

// Toggle item
@Composable
fun <T> ToggleControl(
  modifier: Modifier = Modifier,
  state: Pair<T, Boolean>,
  registerToggle: (toggle: T) -> Unit,
  onToggle: (toggle: Pair<T, Boolean>) -> Unit,
  checkable: @Composable (
    modifier: Modifier,
    state: Boolean,
    onToggle: (state: Boolean) -> Unit,
  ) -> Unit
) {
  // Register item
  LaunchedEffect(Unit) {
    // The Unit key runs this effect once each time the item enters composition, so a later change
    // of state.first is not registered again.
    registerToggle(state.first)
  }
  
  // Callback content
  checkable(
    modifier,
    state.second,
    { checked ->
      onToggle(state.first to checked)
    }
  )
  
}

// Toggle switch item
@Composable
fun <T> ToggleSwitch(
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  state: Pair<T, Boolean>,
  registerToggle: (toggle: T) -> Unit,
  onToggle: (toggle: Pair<T, Boolean>) -> Unit,
  toggle: @Composable (
    modifier: Modifier,
    toggle: Pair<T, Boolean>
  ) -> Unit
) {
  
  // Register item
  LaunchedEffect(Unit) {
    // The same once-only registration as ToggleControl; the toggleable click then flips
    // state.second and reports the new value.
    registerToggle(state.first)
  }
  
  // Callback content
  toggle(
    modifier.focusAlphaModifier().toggleable(
      enabled = enabled,
      value = state.second,
      onValueChange = { checked ->
        onToggle(state.first to checked)
      }
    ),
    state
  )
  
}
