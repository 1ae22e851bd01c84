/*
 * Sets the held Compose boolean state to true when execute is called; nothing suspends.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.compose.runtime.MutableState

class SetStateTrueCoroutine(private val state: MutableState<Boolean>) {
    fun execute() {
        state.value = true
    }
}
