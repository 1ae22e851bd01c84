package com.jalrilia.contentdetails

import O.C1_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenScreenProjectionAction(
    private val repository: C1_2,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>,
) : () -> Unit {
    override fun invoke() {
        // Set at once. The launched c() and e() then run in order in the background.
        modalState.value = ModalSelected.ScreenProjectionDeviceAdd
        scope.launch {
            repository.c()
            repository.e()
        }
    }
}
