package com.jalrilia.compose.screens.onboarding.connexionSteps

import kotlinx.coroutines.flow.FlowCollector
import app.onboarding3.OnboardingEvent

/**
 * Emits OnboardingEvent.OnRetry to the given collector, suspending until its emit returns.
 */
suspend fun sendResetEvent(channel: FlowCollector<OnboardingEvent>) {
    channel.emit(OnboardingEvent.OnRetry)
}
