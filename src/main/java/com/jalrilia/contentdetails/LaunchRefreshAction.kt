/*
 * Launches a coroutine in the given scope that runs ModalWaitCoroutine with the sheet state, and
 * returns without waiting for it.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchRefreshAction(
    private val repository: ModalBottomSheetState,
    private val scope: CoroutineScope
) {
    operator fun invoke() {
        scope.launch {
            ModalWaitCoroutine(repository)()
        }
    }
}
