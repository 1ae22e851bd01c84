/*
 * Fills a draw scope with a fixed color whose alpha is read from Compose state on every call.
 */
package app.compose

import androidx.compose.runtime.State
import drawing.DrawArcs
import drawing.DrawScope

internal class AlphaDrawLambda(val color: Long, val alpha: State<Float>) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val colorWithAlpha = alpha.value
        DrawArcs.drawColor(drawScope, color, alpha = colorWithAlpha)
    }
}
