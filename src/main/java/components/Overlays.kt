package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Overlays laid over pictures. */
object Overlays {
    /** A shade over the whole area, from [startColor] at the top to [endColor] at the bottom. */
    @Composable
    fun shade(startColor: Color, endColor: Color) {
        Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(startColor, endColor))))
    }
}
