/*
 * Records a chosen PermissionState into two Boolean flags and a result holder, all owned by the
 * caller.
 */
package app.dialog2

import androidx.compose.runtime.MutableState

internal class StateSelectionHandler(
    private val dismissedState: MutableState<Boolean>,
    private val confirmedState: MutableState<Boolean>,
    private val resultState: MutableState<PermissionState>,
) : (PermissionState) -> Unit {

    // Updates the flags for the selected state, then stores the state itself.
    override fun invoke(it: PermissionState) {
        // BUSY sets only the confirmed flag and LATER only the dismissed flag, leaving the other
        // flag unchanged. Any other value clears both. For example, LATER after BUSY leaves both
        // flags true.
        when (it) {
            PermissionState.BUSY -> {
                confirmedState.value = true
            }

            PermissionState.LATER -> {
                dismissedState.value = true
            }

            else -> {
                dismissedState.value = false
                confirmedState.value = false
            }
        }
        resultState.value = it
    }
}
