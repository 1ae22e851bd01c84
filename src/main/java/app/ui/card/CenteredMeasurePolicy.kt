package app.ui.card

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Layout block that measures the single child and reports a square as large as the child's
 * larger side, with the child centered in it.
 */
object CenteredMeasurePolicy : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        val height = placeable.height
        val width = placeable.width
        // The larger side wins: a 30x50 child gives a 50x50 square, offset 10 horizontally.
        val size = Math.max(height, width)
        return scope.layout(size, size, emptyMap(), PlacementBlock(placeable, size, width, height))
    }
}
