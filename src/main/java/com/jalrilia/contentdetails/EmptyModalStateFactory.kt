/*
 * Creates a fresh mutable state holding ModalSelected.Empty for the screen's saveable modal
 * selection.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EmptyModalStateFactory {
    fun create(): MutableState<ModalSelected> = mutableStateOf(ModalSelected.Empty)
}
