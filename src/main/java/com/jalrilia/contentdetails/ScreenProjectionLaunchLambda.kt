/*
 * Callback that collapses the bottom sheet; hide() suspends, so it is launched on scope and invoke
 * returns immediately.
 */
package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScreenProjectionLaunchLambda(
  private val scope: CoroutineScope,
  private val controller: ModalBottomSheetState
) : () -> Unit {
  override fun invoke() {
    scope.launch { controller.hide() }
  }
}
