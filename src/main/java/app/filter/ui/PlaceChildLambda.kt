package app.filter.ui

import androidx.compose.ui.layout.Placeable

// Places the measured child at the origin of the layout.
class PlaceChildLambda(@JvmField val placeable: Placeable) :
    Function1<Placeable.PlacementScope, Unit> {
    /**
     * placeRelative mirrors in right-to-left layouts, so this is the start corner.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.placeRelative(0, 0) }
    }
}
