/*
 * Sets the visibility state to true on each call and never back to false.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState

class ShowLoadingAction(
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        visibleState.value = true
    }
}
