/*
 * Renders one step's content only while the active state's step number equals this step's number.
 * The content lambda receives the group number, the coroutine scope, the event emitter and the
 * variant taken from the active state.
 */
package app.onboarding3

import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState

object OnboardingStepContent {
    @Composable
    fun stepContent(
        groupNumber: Int,
        stepNumber: Int,
        currentContent: StepState,
        coroutineScope: CoroutineScope = rememberCoroutineScope(),
        eventEmitter: MutableSharedFlow<OnboardingEvent>,
        content: @Composable (
            contentNumber: Int,
            coroutineScope: CoroutineScope,
            eventEmitter: MutableSharedFlow<OnboardingEvent>,
            variant: ConnexionVariant
        ) -> Unit
    ) {
        val currentStepNumber = currentContent.step
        // Only the step is compared here, not the group. When this is false nothing is composed
        // for this step.
        val showStep by rememberUpdatedState(stepNumber == currentStepNumber)
        val logger = Timber.Forest
        logger.d("Current step is $currentStepNumber and current group number is $groupNumber and show step is $showStep")
        if (showStep) {
            // The first argument is groupNumber, even though the lambda names it contentNumber.
            // The variant comes from the current state, not from the caller.
            content(groupNumber, coroutineScope, eventEmitter, currentContent.variant)
        }
    }
}
