package profile.activities.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Uses the same icon and description resource as TitleContent; change both together so they stay
 * matching.
 */
object ResourceTitleContent {
    /**
     * Container for a composable content singleton instance.
     *
     * Icon with a content description from a string resource.
     */
    val instance: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Clear,
        stringResource(2132018086)
    )
}
}
