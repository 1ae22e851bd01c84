/*
 * Emits the sunset background-change event once when this composable enters composition. It then
 * calls stepContent for step numbers 1 and 2, each with its own screen lambda, passing the current
 * index, step state, scope and event flow.
 */
package app.onboarding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepState
import app.onboarding3.OnboardingStepContent.stepContent

@Composable
fun ShowEventEffects(
    stepIndex: Int,
    currentContent: StepState,
    scope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>
) {
    LaunchedEffect(Unit) {
        eventEmitter.emit(OnboardingEvent.OnChangeBackgroundDrawable(R.drawable.sunset))
    }
    stepContent(stepIndex, 1, currentContent, scope, eventEmitter, content = OnboardingContent.screenContent)
    stepContent(
        stepIndex,
        2,
        currentContent,
        scope,
        eventEmitter,
        content = OnboardingContent.altScreenContent
    )
}
