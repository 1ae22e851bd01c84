/*
 * Click action that sets the shared screen state back to NONE.
 */
package app.settings3

import androidx.compose.runtime.MutableState

class ResetStateAction(private val screenState: MutableState<ScreenState>) :
    Function0<Unit> {
    override fun invoke() {
        screenState.value = ScreenState.NONE
    }
}
