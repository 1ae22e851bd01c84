/*
 * Callback that sets the shared loading flag back to false.
 */
package app.playlist

import androidx.compose.runtime.MutableState

class ResetLoadingAction(

    private val isLoading: MutableState<Boolean>

) : () -> Unit {

    override fun invoke() {
        isLoading.value = false
    }
}
