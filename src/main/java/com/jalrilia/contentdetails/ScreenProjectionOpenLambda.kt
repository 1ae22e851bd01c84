package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenProjectionOpenLambda(
  private val modalState: MutableState<ModalSelected>,
  private val scope: CoroutineScope,
  private val controller: ModalBottomSheetState
) : () -> Unit {
  /**
   * The modal is selected right away; hide() and then show() run later in a coroutine launched on scope.
   */
  override fun invoke() {
    modalState.value = ModalSelected.ScreenProjectionDeviceSelection
    scope.launch {
      controller.hide()
      controller.show()
    }
  }
}
