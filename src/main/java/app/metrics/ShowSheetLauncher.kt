/*
 * Lets plain callbacks show the modal bottom sheet by launching the suspending show() on the given
 * scope, one coroutine per call.
 */
package app.metrics

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowSheetLauncher(
    private val bottomSheetState: ModalBottomSheetState,
    private val coroutineScope: CoroutineScope,
) : () -> Unit {
    override operator fun invoke() {
        coroutineScope.launch {
            bottomSheetState.show()
        }
    }
}
