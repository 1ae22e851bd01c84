/*
 * Emits a single argument-less OnGoto event on the shared flow, suspending while emit does.
 */
package app.onboarding.equipment

import kotlinx.coroutines.flow.MutableSharedFlow
import app.onboarding3.OnboardingEvent

class ResetEventEmitter(val emitter: MutableSharedFlow<OnboardingEvent>) {
    suspend operator fun invoke() {
        emitter.emit(OnboardingEvent.OnGoto())
    }
}
