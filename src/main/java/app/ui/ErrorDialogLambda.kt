/*
 * Draws a filled warning icon described as "error" and tinted with ColorPalette.swatch40. It is
 * kept as one shared composable lambda instance that every caller reuses.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.theme.ColorPalette

internal class ErrorDialogLambda {
    companion object {
        val instance: @Composable () -> Unit = {
            val icon = Icons.Filled.Warning
            Icon(icon, "error", tint = ColorPalette.swatch40)
        }
    }
}
