/*
 * Builds a modifier that draws a dashed circle behind its content. An Android DashPathEffect is
 * converted into a Compose path effect for the stroke, and DrawBehindLambda does the drawing.
 */
package app.badge.details

import android.graphics.DashPathEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.Stroke

object DashedBorderModifier : (Modifier) -> Modifier {
    override fun invoke(value: Modifier): Modifier {
        val intervals = floatArrayOf(10f, 10f) // dash = 10px, gap = 10px
        val dashedPathEffect =
            DashPathEffect(
                intervals,
                0f,
            )
        // The width of 2f is in pixels, not dp, so the line looks thinner on denser screens.
        val stroke =
            Stroke(
                width = 2f,
                pathEffect =
                    dashedPathEffect.toComposePathEffect(),
            )
        return value.drawBehind(
            DrawBehindLambda(stroke),
        )
    }
}
