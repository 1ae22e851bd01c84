package app.drawer

import D0.Placeable

/**
 * Always places the wrapped placeable at x 0, y 0 with 0f; the scope argument is not read.
 */
class LayoutPlacementLambda(
    private val layoutScope: Placeable,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        Placeable.PlacementScope.c(
            layoutScope,
            0,
            0,
            0.0f
        )
    }
}
