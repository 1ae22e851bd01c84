/*
 * Error handler that ignores the throwable, the composer and the flags, and sets the screen state
 * to NONE for any failure.
 */
package app.settings3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class ResetStateOnError(private val screenState: MutableState<ScreenState>) :
    Function3<Throwable, Composer, Int, Unit> {
    override fun invoke(error: Throwable, composer: Composer, changed: Int) {
        screenState.value = ScreenState.NONE
    }
}
