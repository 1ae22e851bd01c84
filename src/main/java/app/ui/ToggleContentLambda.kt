/*
 * Calls ToggleContent again with the captured checked value. The first flag word gets its lowest
 * bit set and passes through updateChangedFlags, while the second is forwarded unchanged.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class ToggleContentLambda(
    private val checked: Boolean,
    private val changedBits: Int,
    private val changedBits2: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        p0: Composer,
        p1: Int
    ) {
        ToggleContent(
            checked,
            p0,
            updateChangedFlags(changedBits or 1),
            changedBits2
        )
    }

}
