package app.ui3

import Xh.L_2
import app.onboarding3.OnboardingEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a suspend block that emits OnFinish and ignores the scope.
 */
class EmitEventEffect(
	private val eventEmitter: L_2<OnboardingEvent>,
) : suspend (CoroutineScope) -> Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		eventEmitter.c(OnboardingEvent.OnFinish)
	}

}
