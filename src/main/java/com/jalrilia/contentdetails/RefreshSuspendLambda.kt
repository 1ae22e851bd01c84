/*
 * Hides the modal bottom sheet, suspending until the hide finishes.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState

class RefreshSuspendLambda(
    private val repository: ModalBottomSheetState
) {
    suspend operator fun invoke() {
        repository.hide()
    }
}
