/*
 * Suspends until the bottom sheet finishes hiding; nothing else happens here.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState

suspend fun waitCoroutine(coordinator: ModalBottomSheetState) {
    coordinator.hide()
}
