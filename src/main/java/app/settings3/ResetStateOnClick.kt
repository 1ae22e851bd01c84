package app.settings3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class ResetStateOnClick(private val screenState: MutableState<ScreenState>) :
    Function3<Unit, Composer, Int, Unit> {
    /**
     * The Unit argument is ignored; only the changed bits and skipping decide whether NONE is set.
     */
    override fun invoke(unit: Unit, composer: Composer, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0x51) != 16 || !composer.skipping) {
            screenState.value = ScreenState.NONE
        } else {
            composer.skipToGroupEnd()
        }
    }
}
