package profile.activities.ui

import androidx.compose.runtime.Composable
import app.ui.OptionalLabel

/**
 * Produces the same output as PlaceholderContent: OptionalLabel with default arguments.
 */
object EmptyStateContent {
    /**
     * Container for a composable content singleton instance.
     */
    val instance: @Composable () -> Unit = {
    OptionalLabel()
}
}
