/*
 * Draws a dashed outline around the whole drawing area as a reusable draw callback that keeps no
 * state of its own.
 */
package app.equipment.management

import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.ColorPalette

object DashedPathDrawer : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // With no size or offset given, the rectangle covers the scope's full size; the 4 px
        // stroke alternates 10 px dashes with 10 px gaps, starting at phase zero.
        scope.drawRect(
            color = ColorPalette.swatch24,
            style = Stroke(
                width = 4.0f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10.0f, 10.0f), 0.0f)
            )
        )
    }
}
