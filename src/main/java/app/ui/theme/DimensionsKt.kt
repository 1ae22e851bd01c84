package app.ui.theme

import Y.B_2
import androidx.compose.runtime.Composable

val LocalDimensions = B_2.c { ScreenDimensions() }

@Composable
fun scaledSize(unscaled: Int): Float {
    val scaleFactor = LocalDimensions.current.metrics.scale
    // Truncates toward zero, so 10 at scale 1.25 gives 12.0, not 12.5.
    return (unscaled * scaleFactor).toInt().toFloat()
}
