package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class ModalWaitCoroutine(private val controller: ModalBottomSheetState) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Calls only hide(); show() is not called here.
    controller.hide()
  }
}
