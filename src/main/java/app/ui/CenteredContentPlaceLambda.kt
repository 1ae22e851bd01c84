/*
 * Placement block that centers one placeable in a box as wide as the constraints' maxWidth and as
 * high as the given height.
 */
package app.ui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

class CenteredContentPlaceLambda(
    private val placeable: Placeable,
    private val constraints: Constraints,
    private val height: Int
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(layoutScope: Placeable.PlacementScope) {
        val maxWidth = constraints.maxWidth
        // Integer division floors odd slack, so a width of 100 and a child of 35 give x = 32. A
        // child larger than the box gets a negative offset.
        val x = (maxWidth - placeable.width) / 2
        val y = (height - placeable.height) / 2
        with(layoutScope) {
            placeable.place(x, y)
        }
    }

}
