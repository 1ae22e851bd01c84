/*
 * Lets plain callbacks hide the modal bottom sheet by launching the suspending hide() on the given
 * scope, one coroutine per call.
 */
package app.metrics

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetLauncher(
    private val bottomSheetState: ModalBottomSheetState,
    private val coroutineScope: CoroutineScope,
) : () -> Unit {
    override operator fun invoke() {
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }
}
