/*
 * Placement callback that places its one placeable at the layout's origin, offset (0, 0).
 */
package app.playlist

import androidx.compose.ui.layout.Placeable

class LayoutBlock(
    private val placeable: Placeable
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        with(layout) {
            placeable.place(0, 0)
        }
    }
}
