package app.ui.card

import D0.G_2
import D0.K_2
import b1.b_2
import zh.o_2

/**
 * Layout block that measures the single child and reports a square as large as the child's
 * larger side, with the child centered in it.
 */
object CenteredMeasurePolicy : (K_2, G_2, b_2) -> Any {
    override fun invoke(
        scope: K_2,
        measurable: G_2,
        constraints: b_2,
    ): Any {
        val placeable = measurable.O(constraints.a)
        val height = placeable.b
        val width = placeable.a
        // The larger side wins: a 30x50 child gives a 50x50 square, offset 10 horizontally.
        val size = Math.max(height, width)
        return scope.y0(size, size, o_2.a, PlacementBlock(placeable, size, width, height))
    }
}
