package com.jalrilia.contentdetails

import O.C1_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenTrainingSettingsAction(
    private val repository: C1_2,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>,
) : () -> Unit {
    override fun invoke() {
        // Set before the launch, so the modal shows without waiting for c() and e().
        modalState.value = ModalSelected.TrainingSettings
        scope.launch {
            repository.c()
            repository.e()
        }
    }
}
