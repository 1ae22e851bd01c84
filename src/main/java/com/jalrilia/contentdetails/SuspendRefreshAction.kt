package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class SuspendRefreshAction(
    private val loader: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets loader.hide() be passed as a launch block. The scope argument is not read.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        loader.hide()
    }
}
