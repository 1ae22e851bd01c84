package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState

/**
 * Resets a boolean flag to false when invoked.
 * @param flag A mutable state holding the boolean flag to clear.
 */

class ClearFlagAction(private val flag: MutableState<Boolean>) : () -> Unit {
    /**
     * Repeated calls just leave the flag false.
     */
    override fun invoke() {
        flag.value = false
    }
}
