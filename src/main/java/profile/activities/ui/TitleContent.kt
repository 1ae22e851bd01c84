package profile.activities.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Reads the description before building the Icon; the output matches ResourceTitleContent.
 */
object TitleContent {
    /**
     * Container for a composable content singleton instance.
     *
     * Icon with a content description from a string resource.
     */
    val instance: @Composable () -> Unit = {
    val content = stringResource(2132018086)
    Icon(
        Icons.Filled.Clear,
        content,
    )
}
}
