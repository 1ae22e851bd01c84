package app.onboarding.equipment

import app.onboarding3.OnboardingEvent
import eventbus.EventEmitter

/**
 * Emits an OnGoto event built with its default arguments, suspending until emit returns.
 */
class ResetEventEmitter(val emitter: EventEmitter<OnboardingEvent>) {
    suspend operator fun invoke() {
        emitter.emit(OnboardingEvent.OnGoto())
    }
}
