package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenScreenProjectionAction(
    private val repository: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>,
) : () -> Unit {
    override fun invoke() {
        // Set at once. The launched hide() and show() then run in order in the background.
        modalState.value = ModalSelected.ScreenProjectionDeviceAdd
        scope.launch {
            repository.hide()
            repository.show()
        }
    }
}
