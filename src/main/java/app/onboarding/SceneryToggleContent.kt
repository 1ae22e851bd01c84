package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalrilia.SceneryType

/**
 * Renders the scenery toggles
 * @param showToggles true to show option toggles
 */
internal class SceneryToggleContent(private val showToggles: Boolean) {
    @Composable
    operator fun invoke(
        registry: Map<String, Boolean>,
        registerToggle: (Pair<String, Boolean>) -> Unit,
        updateState: (Pair<String, Boolean>) -> Unit
    ) {
        // Scenery types are re-sorted by SceneryOrder on every composition.
        val list = SceneryType.entries.sortedWith(SceneryOrder())

        // Keeps the same callback instance as long as updateState does not change
        val onToggleChange = remember(updateState) { PairCallbackLambda(updateState) }

        // The registration lambda and mapper are rebuilt each composition, so they always read the
        // current registry.
        SceneryToggles(
            showToggles,
            list,
            ToggleRegistrationLambda(registry, registerToggle),
            onToggleChange,
            ToggleStateMapper(registry),
        )
    }
}
