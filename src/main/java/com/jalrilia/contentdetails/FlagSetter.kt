/*
 * Sets the held flag to true whenever invoked; the index argument is not used.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState

class FlagSetter(
    val enabledState: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        enabledState.value = true
    }
}
