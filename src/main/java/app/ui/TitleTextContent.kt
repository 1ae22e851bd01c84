package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.ColorPalette
import W.l7_2

private class TitleTextContent(val text: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Color and style are fixed here; only the text comes from the caller.
        Text(text, color = ColorPalette.swatch3, style = l7_2.a_5.current.k)
    }
}
