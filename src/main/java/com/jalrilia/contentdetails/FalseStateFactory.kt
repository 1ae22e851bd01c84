/*
 * Creates a fresh mutable Boolean state that starts false.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactory {
    fun create(): MutableState<Boolean> = mutableStateOf(false)
}
