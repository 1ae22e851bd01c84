/*
 * Factory returning a fresh MutableState initialised to false on every invocation, never a shared
 * instance.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FalseStateSupplier : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
