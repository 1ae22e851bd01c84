/*
 * Draws an accent-coloured circle with the given stroke; by default, drawCircle centres the circle
 * in the scope and sizes it by the scope's smaller dimension.
 */
package app.badge.details

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.ui.theme.ColorPalette

class DrawBehindLambda(private val stroke: Stroke) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawCircle(
            color = ColorPalette.Accent,
            style = stroke
        )
    }
}
