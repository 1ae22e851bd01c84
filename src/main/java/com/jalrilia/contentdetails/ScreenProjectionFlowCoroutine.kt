package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a suspend lambda on a CoroutineScope; the scope argument is unused.
 */
class ScreenProjectionFlowCoroutine(private val controller: ModalBottomSheetState) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // hide() and then show() run in order, so show() starts only after hide() returns.
    controller.hide()
    controller.show()
  }
}
