package app.ui.theme

import D.M0_2
import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import q0.k1_2

class GradientBoxes {
    @Composable
    fun DefaultGradientBox(
        modifier: Modifier = Modifier
    ) {
        GradientBox(
            modifier,
            arrayOf(
                0f  to Color.j,
                1f to MaterialTheme.colorScheme.n
            )
        )
    }

    @Composable
    fun FadingGradientBox(modifier: Modifier = Modifier, trailColorAlpha: Float = 1.0f) {
        // Both stops share this color and differ only in alpha: fully transparent at 0,
        // trailColorAlpha at 1. For example, 0.5 ends half opaque.
        val trailColor = ColorPalette.swatch8
        GradientBox(
            modifier,
            arrayOf(
                0f  to trailColor.copy(alpha = 0f),
                1f to trailColor.copy(alpha = trailColorAlpha)
            )
        )
    }

    /**
     * The default stops hold Color.j flat across the first half, then blend to swatch9 over the
     * second.
     */
    @Composable
    fun GradientBox(
        modifier: Modifier = Modifier,
        pairs: Array<Pair<Float, Color>> = arrayOf(
            0f to Color.j,
            0.5f to Color.j,
            1f to ColorPalette.swatch9
        )
    ) = M0_2.a(
        modifier.background(
            brush = Brush.e(*pairs)
        )
    )

    companion object {
        val instance = GradientBoxes()

        // The default brush reaches colorScheme.h at 0.65 and stays flat to the end.
        @Composable
        fun brushOf(
            pairs: Array<Pair<Float, Color>> = arrayOf(
                0f to Color.j,
                0.65f to MaterialTheme.colorScheme.h,
                1f to MaterialTheme.colorScheme.h
            )
        ): k1_2 = Brush.e(
            *pairs
        )
    }
}
