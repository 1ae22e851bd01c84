/*
 * Callback that flips the held Boolean state on each call.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState

class ToggleStateLambda(
    private val state: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        state.value = !state.value
    }
}
