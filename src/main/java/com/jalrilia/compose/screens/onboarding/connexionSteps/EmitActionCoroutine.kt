/*
 * Wraps a single suspending emission of OnboardingEvent.OnRetry into the given flow collector;
 * execute returns once emit returns.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import kotlinx.coroutines.flow.FlowCollector
import app.onboarding3.OnboardingEvent

class EmitActionCoroutine(
    private val flow: FlowCollector<OnboardingEvent>
) {
    suspend fun execute() {
        flow.emit(OnboardingEvent.OnRetry)
    }
}
