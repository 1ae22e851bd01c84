package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

// Coroutine body that suspends on the sheet state's hide() call.
internal class SuspendRefreshLambda(
    private val controller: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; this suspends until controller.hide() returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        controller.hide()
    }
}
