/*
 * Supplies a new Compose state holding an empty string each time it is invoked.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.compose.runtime.mutableStateOf

internal object BlankStringState : () -> Any? {
    override fun invoke(): Any? {
        return mutableStateOf("")
    }
}
