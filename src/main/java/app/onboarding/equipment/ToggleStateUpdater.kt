/*
 * Stores a switch value in enabled; switching on first clears the selected pairs, while switching
 * off keeps them.
 */
package app.onboarding.equipment

import androidx.compose.runtime.MutableState

class ToggleStateUpdater(
    val state: MutableState<List<Pair<Int, Boolean>>>,
    val enabled: MutableState<Boolean>
) {
    operator fun invoke(value: Boolean) {
        if (value) {
            state.value = listOf()
        }
        enabled.value = value
    }
}
