package com.jalrilia.compose.screens.onboarding.connexionSteps

import Xh.L_2
import app.onboarding3.OnboardingEvent

/**
 * Sends OnboardingEvent.OnRetry through the given flow on every execute call.
 */
class EmitActionCoroutine(
    private val flow: L_2<OnboardingEvent>
) {
    suspend fun execute() {
        flow.c(OnboardingEvent.OnRetry)
    }
}
