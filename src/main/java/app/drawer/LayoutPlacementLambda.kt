/*
 * Places the held Placeable at position 0, 0 with z-index 0.0f within the given placement scope.
 */
package app.drawer

import androidx.compose.ui.layout.Placeable

class LayoutPlacementLambda(
    private val layoutScope: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            layoutScope.place(
                0,
                0,
                0.0f
            )
        }
    }
}
