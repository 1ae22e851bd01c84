package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class SpacerContentLambda(
    private val modifier: Modifier,
    private val color: Color,
    private val size: Float,
    private val changedBits: Int,
    private val changedBits2: Int
) : (Composer, Int) -> Unit {
    /**
     * Calls SwitchSpacer again with the captured arguments. p1 is ignored, and only the first
     * captured flag word gets its lowest bit set.
     */
    override fun invoke(p0: Composer, p1: Int) {
        SwitchSpacer(
            modifier,
            color,
            size,
            p0,
            updateChangedFlags(changedBits or 1),
            changedBits2,
        )
    }
}
