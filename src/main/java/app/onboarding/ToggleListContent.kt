package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.updateChangedFlags

/**
 * Recomposes the value chooser with the captured arguments
 * @param showToggles true to show option toggles
 */
internal class ToggleListContent(
    private val changed: Int,
    private val flags: Int,
    private val items: List<Pair<String, Boolean>>,
    private val onItemsChanged: (List<Pair<String, Boolean>>) -> Unit,
    private val showToggles: Boolean
) {
    @Composable
    operator fun invoke() {
        // Sets the lowest bit of the captured changed flags so ValueChooserContent is not skipped;
        // flags pass through unchanged.
        ValueChooserContent(
            updateChangedFlags(changed or 1),
            flags,
            items,
            onItemsChanged,
            showToggles
        )
    }
}
