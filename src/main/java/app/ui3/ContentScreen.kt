package app.ui3

import Xh.L_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.onboarding3.OnboardingEvent
import app.onboarding3.OnboardingStepContent
import app.onboarding3.StepState
import kotlinx.coroutines.CoroutineScope

object ContentScreen {

	@Composable
	fun showContent(
		id: Int,
		currentContent: StepState,
		scope: CoroutineScope,
		eventEmitter: L_2<OnboardingEvent>,
	) {

		// Keyed on Unit, so the background change is sent once when this enters composition, not
		// on every recomposition.
		LaunchedEffect(Unit) {
			eventEmitter.c(OnboardingEvent.OnChangeBackgroundDrawable(drawable = 2131232134))
		}

		OnboardingStepContent.stepContent(
			id = id,
			androidConnected = 1,
			uiEvents = currentContent,
			scope = scope,
			eventEmitter = eventEmitter,
			stepContent = ContentHolder.content,
		)
	}

}
