/*
 * Wraps a suspend function that emits OnFinish on the given event flow and ignores the scope it
 * receives.
 */
package app.ui3

import kotlinx.coroutines.flow.MutableSharedFlow
import app.onboarding3.OnboardingEvent
import kotlinx.coroutines.CoroutineScope

class EmitEventEffect(
	private val eventEmitter: MutableSharedFlow<OnboardingEvent>,
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		eventEmitter.emit(OnboardingEvent.OnFinish)
	}

}
