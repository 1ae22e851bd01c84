package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class RefreshCoroutine2(
    private val repository: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * show() starts only after hide() returns, since both run in order in one coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        repository.hide()
        repository.show()
    }
}
