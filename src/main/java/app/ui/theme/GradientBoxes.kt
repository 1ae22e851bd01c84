package app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The name its callers use for the gradient boxes. */
typealias Gradients = GradientBoxes

class GradientBoxes {
    @Composable
    fun DefaultGradientBox(
        modifier: Modifier = Modifier
    ) {
        GradientBox(
            modifier,
            arrayOf(
                0f  to Color.Transparent,
                1f to MaterialTheme.colorScheme.background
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
     * The default stops hold Color.Transparent flat across the first half, then blend to swatch9 over the
     * second.
     */
    @Composable
    fun GradientBox(
        modifier: Modifier = Modifier,
        pairs: Array<Pair<Float, Color>> = arrayOf(
            0f to Color.Transparent,
            0.5f to Color.Transparent,
            1f to ColorPalette.swatch9
        )
    ) = Spacer(
        modifier.background(
            brush = Brush.verticalGradient(*pairs)
        )
    )

    companion object {
        val instance = GradientBoxes()

        /** Fades what lies under its bottom edge into the background. */
        @Composable
        fun BottomGradient(modifier: Modifier = Modifier) = instance.DefaultGradientBox(modifier)

        fun verticalGradient(vararg colorStops: Pair<Float, Color>): Brush = Brush.verticalGradient(*colorStops)

        /** [verticalGradient] under the name its callers use (`Gradients.gradientBrush`). */
        fun gradientBrush(vararg colorStops: Pair<Float, Color>): Brush = verticalGradient(*colorStops)

        /** [GradientBox] with the stops given one by one (`Gradients.GradientBox`). */
        @Composable
        fun GradientBox(modifier: Modifier = Modifier, vararg pairs: Pair<Float, Color>) =
            instance.GradientBox(modifier, arrayOf(*pairs))

        // The default brush reaches colorScheme.secondaryContainer at 0.65 and stays flat to the end.
        @Composable
        fun brushOf(
            pairs: Array<Pair<Float, Color>> = arrayOf(
                0f to Color.Transparent,
                0.65f to MaterialTheme.colorScheme.secondaryContainer,
                1f to MaterialTheme.colorScheme.secondaryContainer
            )
        ): Brush = Brush.verticalGradient(
            *pairs
        )
    }
}
