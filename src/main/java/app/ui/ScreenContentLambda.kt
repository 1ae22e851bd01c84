/*
 * Calls ScreenContent again with the captured flags, setting their lowest bit first.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ScreenContentLambda(
    private val changedBits: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p0: Composer, p1: Int) {
        ScreenContent(p0, updateChangedFlags(changedBits or 1))
    }
}
