package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a suspend lambda on a CoroutineScope; the scope argument is unused.
 */
class ScreenProjectionFlowCoroutine(private val controller: ModalBottomSheetState) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // c() and then e() run in order, so e() starts only after c() returns.
    controller.hide()
    controller.show()
  }
}
