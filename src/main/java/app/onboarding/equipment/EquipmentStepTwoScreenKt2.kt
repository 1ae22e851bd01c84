/*
 * Lays out the three equipment onboarding steps, pairing each with its step number, the current
 * step and the shared event flow. On entry it also asks for the TV connection background through
 * that same flow. Step one gets loadTriggered as its compact flag, and step three gets
 * scanEnabled.
 */
package app.onboarding.equipment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepState
import app.onboarding3.OnboardingStepContent
import app.ui.device.ConnexionVariant
import com.jalrilia.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

@Composable
fun EquipmentStepTwoContent(
    currentStep: Int,
    currentContent: StepState,
    scope: CoroutineScope,
    loadTriggered: Boolean = true,
    scanEnabled: Boolean= false,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    variants: Array<ConnexionVariant> = arrayOf()
) {

    // Keyed on Unit, so the background event is emitted once when this content enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        eventEmitter.emit(
            OnboardingEvent.OnChangeBackgroundDrawable(
                R.drawable.connexion_background_tv
            )
        )
    }
    // Each content lambda ignores its first and last arguments and uses the scope and notifier
    // that stepContent passes in, not the outer ones.
    OnboardingStepContent.stepContent(
        currentStep,
        stepNumber = 1,
        currentContent = currentContent,
        coroutineScope = scope,
        eventEmitter = eventEmitter,
        content = { _, coroutineScope, eventNotifier, _ ->
            EquipmentStepOneScreen(
                isCompact = loadTriggered,
                coroutineScope,
                eventNotifier
            )
        }
    )

    // Whether a step loads its list (loadTriggered && !scanEnabled) is no button state: steps two
    // and three load theirs on entry, and their buttons keep their default (enabled).
    OnboardingStepContent.stepContent(
        currentStep,
        stepNumber = 2 ,
        currentContent = currentContent,
        coroutineScope = scope,
        eventEmitter = eventEmitter,
        content =  { _, coroutineScope, eventNotifier, _ ->
            EquipmentStepTwo(
                coroutineScope = coroutineScope,
                eventEmitter = eventNotifier
            )
        }
    )

    // As step two; scanEnabled hides its Back.
    OnboardingStepContent.stepContent(
        currentStep,
        stepNumber = 3 ,
        currentContent = currentContent,
        coroutineScope = scope,
        eventEmitter = eventEmitter,
        content =  { _, coroutineScope, eventNotifier, _ ->
            EquipmentStepScreen(
                coroutineScope = coroutineScope,
                eventEmitter = eventNotifier,
                hideBack = scanEnabled
            )
        }

    )
}
