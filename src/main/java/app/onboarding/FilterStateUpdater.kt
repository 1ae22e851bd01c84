/*
 * Replaces the whole filter list in the Compose state with each list passed to invoke; nothing is
 * merged.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

/** Updates the filters list state */
internal class FilterStateUpdater(
    private val state: MutableState<List<Pair<String, Boolean>>>
) : (List<Pair<String, Boolean>>) -> Unit {
    override operator fun invoke(transform: List<Pair<String, Boolean>>) {
        state.value = transform
    }
}
