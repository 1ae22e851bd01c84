/*
 * Implements a no-argument function that resets the held Compose boolean state to false each time
 * it is invoked.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.compose.runtime.MutableState

class ClearBooleanStateLambda(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
