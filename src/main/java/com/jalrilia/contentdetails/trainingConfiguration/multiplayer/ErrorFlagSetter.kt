/*
 * A failure callback that ignores the throwable and only raises a Compose error flag.
 */
package com.jalrilia.contentdetails.trainingConfiguration.multiplayer

import androidx.compose.runtime.MutableState

class ErrorFlagSetter(
    private val errorFlag: MutableState<Boolean>
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // The flag is only ever set to true here; this class never clears it.
        errorFlag.value = true
    }
}
