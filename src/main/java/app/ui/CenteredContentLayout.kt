/*
 * Measure policy that measures only the child whose layoutId is "content". It makes the layout as
 * wide as the incoming maxWidth and as high as the rounded height, then hands the measured child
 * to CenteredContentPlaceLambda to be centered.
 */
package app.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * Measures the child tagged "content" and centers it in a layout as wide as the
 * incoming constraints and as high as the given height.
 */
class CenteredContentLayout(private val height: Float) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // first throws if no child carries the "content" id, and any other children are never
        // measured or placed.
        val contentMeasurable = measurables.first { it.layoutId == "content" }

        val maxWidth = constraints.maxWidth
        // minWidth drops to 0 so the child may be narrower than the layout and be centered, while
        // the height bounds are kept as given.
        val reducedConstraints = Constraints(
            minWidth = 0,
            maxWidth = maxWidth,
            minHeight = constraints.minHeight,
            maxHeight = constraints.maxHeight
        )

        val placeable = contentMeasurable.measure(reducedConstraints)
        val layoutWidth = maxWidth
        // The height ignores the constraints, so a value of 47.6f gives a layout 48 px high.
        val layoutHeight = height.roundToInt()
        val place = CenteredContentPlaceLambda(placeable, constraints, layoutHeight)

        return layout(width = layoutWidth, height = layoutHeight, placementBlock = place)
    }
}
