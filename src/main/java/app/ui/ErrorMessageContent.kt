package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.ui.theme.ColorPalette
import Q.i_2

private class ErrorMessageContent(val showError: Boolean) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // When showError is false nothing is emitted, leaving the slot empty.
        if(showError) Icon(i_2.a(), "error", tint = ColorPalette.swatch40)
    }
}
