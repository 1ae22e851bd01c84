package app.subscription

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

/**
 * Converts the measured size to dp: its width sets width, its height sets height.
 */
class SizeToDpStateUpdater(private val sizeState: Density, private val widthState: MutableState<Dp>, private val heightState: MutableState<Dp>) : Function1<IntSize, Unit> {
    override fun invoke(obj: IntSize) {
        this.widthState.value = with(this.sizeState) { obj.width.toDp() }
        this.heightState.value = with(this.sizeState) { obj.height.toDp() }
    }
}
