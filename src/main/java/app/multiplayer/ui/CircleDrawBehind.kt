/*
 * Draw-behind callback that fills the whole draw area with a rounded rectangle in the given color.
 * The 10 dp corner radius is converted to pixels at the scope's density.
 */
package app.multiplayer.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal class CircleDrawBehind(
    private val color: Color
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val radius = with(scope) { 10.dp.toPx() }
        scope.drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(radius, radius)
        )
    }

}
