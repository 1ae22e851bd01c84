/*
 * A one-argument string function that writes each value it receives into the held Compose state,
 * replacing the previous text.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.compose.runtime.MutableState

class SetStringStateLambda(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        state.value = it
    }
}
