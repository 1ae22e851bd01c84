package app.challenge.ui3

import androidx.compose.foundation.layout.width
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A bar of the given width, filled in color up to progress (0 to 1), as the countdowns draw it.
 */
@Composable
fun LinearProgress(color: Color, progress: Float, width: Dp) {
    LinearProgressIndicator(
        progress = progress.coerceIn(0f, 1f),
        modifier = Modifier.width(width),
        color = color,
    )
}
