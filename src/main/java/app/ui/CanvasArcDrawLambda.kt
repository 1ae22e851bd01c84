/*
 * Draws an unfilled arc of the given color, with the Dp stroke width converted to pixels using the
 * scope's density.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class CanvasArcDrawLambda(
    val color: Color,
    val strokeWidth: Dp,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Starting at -45 and sweeping -90 degrees traces the top quarter of the bounds, from
        // upper right to upper left.
        drawScope.drawArc(
            color = color,
            startAngle = -45f,
            sweepAngle = -90f,
            useCenter = false,
            style = Stroke(width = drawScope.run { strokeWidth.toPx() })
        )
    }
}
