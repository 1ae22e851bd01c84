package me

import androidx.compose.runtime.MutableState

/** Sets the flag behind the training log's dialogs and export sheet. */
fun MutableState<Boolean>.updateBooleanState(value: Boolean) {
    this.value = value
}
