/*
 * Hides the bottom sheet on a plain click by launching SuspendRefreshAction, whose only step is
 * loader.hide(), in the given scope.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchLoadAction(
    private val loader: ModalBottomSheetState,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        scope.launch(block = SuspendRefreshAction(loader))
    }
}
