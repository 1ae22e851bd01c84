/*
 * Composable content that shows a warning icon tinted with a palette color, but only when the
 * error flag is set.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.theme.ColorPalette
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning

private class ErrorMessageContent(val showError: Boolean) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // When the flag is false, nothing is drawn and the slot stays empty.
        if(showError) Icon(Icons.Filled.Warning, "error", tint = ColorPalette.swatch40)
    }
}
