package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.ColorPalette

/**
 * Bit 1 of mask means modifier was omitted, and bit 2 means resId was omitted.
 */
@Composable
fun Label(modifier: Modifier = Modifier, resId: Int) {
    // Skips only when neither input changed and the composer permits skipping.
    // The text always fills the full width, with the caller's modifier applied after that.
    val fillModifier = Modifier.fillMaxWidth().then(modifier)
    val text = stringResource(resId)
    Text(text, fillModifier, ColorPalette.swatch5, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
    // Restarts with the caller's original flags and mask, not with flags2.
}
