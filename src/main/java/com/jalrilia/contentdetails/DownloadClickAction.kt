package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DownloadClickAction(
    private val loader: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
    private val modalState: MutableState<ModalSelected>,
) : () -> Unit {
    override fun invoke() {
        // The loading flag is cleared before the coroutine runs. The modal switches to Download
        // only after hide() returns, and show() runs after that.
        loadingState.value = false
        scope.launch {
            loader.hide()
            modalState.value = ModalSelected.Download
            loader.show()
        }
    }
}
