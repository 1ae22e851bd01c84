/*
 * Wraps emitting an onboarding notification with the given label as a coroutine block.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.onboarding3.OnboardingEvent

/**
 * Nothing is emitted until the returned block runs, and emit may suspend while the flow's buffer
 * is full.
 */
fun sendRequest(flow: MutableSharedFlow<OnboardingEvent>, label: String): suspend CoroutineScope.() -> Unit = {
    flow.emit(OnboardingEvent.OnNotify(label))
}
