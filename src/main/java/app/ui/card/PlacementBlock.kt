/*
 * Centres placeable in a square of side size by halving each leftover with integer division; size
 * 5 and width 4 give x 0, leaving the odd pixel on the right.
 */
package app.ui.card

import androidx.compose.ui.layout.Placeable

/**
 * Places [placeable] centered in a square whose side is [size].
 */
class PlacementBlock(
    private val placeable: Placeable,
    private val size: Int,
    private val placeableW: Int,
    private val placeableH: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            placeable.place(
                (size - placeableW) / 2,
                (size - placeableH) / 2,
            )
        }
    }
}
