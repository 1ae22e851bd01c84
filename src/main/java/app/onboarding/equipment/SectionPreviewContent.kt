/*
 * Draws only the LoadingPlaceholders composable as this section's content.
 */
package app.onboarding.equipment

import androidx.compose.runtime.Composable

class SectionPreviewContent(val changed: Int) {
    @Composable
    operator fun invoke() {
        LoadingPlaceholders()
    }
}
