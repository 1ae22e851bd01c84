package app.ui.card

import D0.c0_2

/**
 * Places [placeable] centered in a square whose side is [size].
 */
class PlacementBlock(
    private val placeable: c0_2,
    private val size: Int,
    private val placeableW: Int,
    private val placeableH: Int,
) : (c0_2.a_2) -> Unit {
    override fun invoke(scope: c0_2.a_2) {
        // Integer division rounds down: size 9 and width 4 give an x offset of 2.
        c0_2.a_2.g(
            scope,
            placeable,
            (size - placeableW) / 2,
            (size - placeableH) / 2,
        )
    }
}
