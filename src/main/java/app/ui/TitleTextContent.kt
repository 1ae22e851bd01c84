/*
 * Composable content that shows the given text in palette color swatch3, using the theme's
 * bodyMedium style.
 */
package app.ui

import androidx.compose.material3.MaterialTheme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.ColorPalette

private class TitleTextContent(val text: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text, color = ColorPalette.swatch3, style = MaterialTheme.typography.bodyMedium)
    }
}
