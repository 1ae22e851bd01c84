/*
 * Builds an AnimatedVisibility content lambda that draws a ToggleChip with the given visible flag
 * and callback.
 */
package app.contentdetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.ui.ToggleChip

internal fun AnimatedVisibilityContent(
    visible: Boolean, content: () -> Unit,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    ToggleChip(visible, content)
}
