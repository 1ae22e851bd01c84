/*
 * Converts a measured pixel size to dp through the given density and writes its width and height
 * into two Compose states.
 */
package app.subscription

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

class SizeToDpStateUpdaterAlt(private val sizeStateAlt: Density, private val widthStateAlt: MutableState<Dp>, private val heightStateAlt: MutableState<Dp>) : Function1<IntSize, Unit> {
    /**
     * Each call overwrites both states, so composables reading them recompose with the latest
     * measurement.
     */
    override fun invoke(obj: IntSize) {
        // The measured width sets width.
        this.widthStateAlt.value = with(this.sizeStateAlt) { obj.width.toDp() }
        // The measured height sets height.
        this.heightStateAlt.value = with(this.sizeStateAlt) { obj.height.toDp() }
    }
}
