/*
 * Callback that sets the given visibility flag to false each time it runs.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState

class ResetFlagLambda(private val visibleState: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    visibleState.value = false
  }
}
