package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import androidx.compose.runtime.MutableState

/** A callback that sets a boolean flag back to `false`. */
class ResetFlagAction(private val flag: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    // Writing the MutableState notifies any composable that reads this flag.
    flag.value = false
  }
}
