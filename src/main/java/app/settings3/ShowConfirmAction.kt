/*
 * Click action that switches the shared screen state to CONFIRM each time it runs.
 */
package app.settings3

import androidx.compose.runtime.MutableState

class ShowConfirmAction(private val screenState: MutableState<ScreenState>) :
    Function0<Unit> {
    override fun invoke() {
        screenState.value = ScreenState.CONFIRM
    }
}
