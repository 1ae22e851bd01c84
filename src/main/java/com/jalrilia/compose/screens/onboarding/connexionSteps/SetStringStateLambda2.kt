/*
 * Stores every string it is invoked with into the held Compose state, overwriting whatever value
 * was there before.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.compose.runtime.MutableState

class SetStringStateLambda2(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        state.value = it
    }
}
