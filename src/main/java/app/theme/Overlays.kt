package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Dark end of the shades laid over card pictures, so that white text on them stays readable. */
val OverlayColor = Color(0xCC000000)

object Overlays {
    /**
     * A top-to-bottom shade through [colorStops]; with none given, from transparent to
     * [OverlayColor].
     */
    @Composable
    fun Gradient(modifier: Modifier = Modifier, vararg colorStops: Pair<Float, Color>) {
        val stops = if (colorStops.isEmpty()) arrayOf(0f to Color.Transparent, 1f to OverlayColor) else colorStops
        Box(modifier.background(Brush.verticalGradient(*stops)))
    }
}
