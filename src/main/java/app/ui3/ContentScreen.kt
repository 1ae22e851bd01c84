/*
 * Renders step 1 of the given onboarding group through OnboardingStepContent, using
 * ContentHolder's composable as the body.
 */
package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.onboarding3.OnboardingEvent
import app.onboarding3.OnboardingStepContent
import app.onboarding3.StepState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

object ContentScreen {

	@Composable
	fun showContent(
		id: Int,
		currentContent: StepState,
		scope: CoroutineScope,
		eventEmitter: MutableSharedFlow<OnboardingEvent>,
	) {

		// Keying on Unit runs this emit once when the screen enters composition, not on each
		// recomposition.
		LaunchedEffect(Unit) {
			eventEmitter.emit(OnboardingEvent.OnChangeBackgroundDrawable(drawable = 2131232134))
		}

		OnboardingStepContent.stepContent(
			groupNumber = id,
			stepNumber = 1,
			currentContent = currentContent,
			coroutineScope = scope,
			eventEmitter = eventEmitter,
			content = ContentHolder.content,
		)
	}

}
