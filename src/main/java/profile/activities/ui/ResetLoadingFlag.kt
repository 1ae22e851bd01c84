/*
 * Callback that clears the given loading flag by setting it to false.
 */
package profile.activities.ui

import androidx.compose.runtime.MutableState

internal class ResetLoadingFlag(
        private val loadingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        loadingState.value = false
    }
}
