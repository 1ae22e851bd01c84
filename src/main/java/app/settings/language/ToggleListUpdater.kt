/*
 * Stores each list reported by the toggle group into the screen's toggleStates, replacing the
 * previous list entirely.
 */
package app.settings.language

import androidx.compose.runtime.MutableState

internal class ToggleListUpdater(
    private val toggleStates: MutableState<List<Pair<String, Boolean>>>
) : (List<Pair<String, Boolean>>) -> Unit {

    override fun invoke(newValue: List<Pair<String, Boolean>>) {
        toggleStates.value = newValue
    }
}
