package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenTrainingSettingsAction(
    private val repository: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>,
) : () -> Unit {
    override fun invoke() {
        // Set before the launch, so the modal shows without waiting for hide() and show().
        modalState.value = ModalSelected.TrainingSettings
        scope.launch {
            repository.hide()
            repository.show()
        }
    }
}
