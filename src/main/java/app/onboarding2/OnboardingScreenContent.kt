/*
 * Composes the onboarding screen. When it enters composition, it requests a background change. It
 * then passes renderers for steps 1 and 2 from ComposableSingletons to OnboardingStepContent,
 * together with the current step and state.
 */
package app.onboarding2

import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.onboarding3.OnboardingEvent
import app.onboarding3.OnboardingStepContent
import app.onboarding3.StepState
import kotlinx.coroutines.CoroutineScope

internal object OnboardingScreenContent {
    /**
     * Sent as the drawable id in the background change event.
     */
    private const val DRAWABLE_WORKOUT = 2131232138

    @Composable
    fun content(
        step: Int,
        currentContent: StepState,
        scope: CoroutineScope,
        eventEmitter: MutableSharedFlow<OnboardingEvent>
    ) {
        // Because the key is Unit, the effect runs once when this content first composes and does
        // not run again on recomposition.
        LaunchedEffect(Unit) {
            eventEmitter.emit(OnboardingEvent.OnChangeBackgroundDrawable(DRAWABLE_WORKOUT))
        }

        val hostHandler = ComposableSingletons.getLambda1_0()
        OnboardingStepContent.stepContent(step, 1, currentContent, scope, eventEmitter, hostHandler)

        val launchHandler = ComposableSingletons.getLambda2_0()
        OnboardingStepContent.stepContent(step, 2, currentContent, scope, eventEmitter, launchHandler)
    }
}
