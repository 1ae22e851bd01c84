package profile.activities.ui

import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

/**
 * Renders OptionalLabel with its defaults, the same as EmptyStateContent.
 */
object PlaceholderContent {
    /**
     * Container for a composable content singleton instance.
     */
    val instance: @Composable () -> Unit = {
    OptionalLabel()
}
}
