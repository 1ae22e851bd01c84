package app.onboarding

import androidx.compose.runtime.Composable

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
        // The captured flags are not read; the chooser recomposes with the captured arguments.
        ValueChooserContent(
            showToggles,
            items,
            onItemsChanged
        )
    }
}
