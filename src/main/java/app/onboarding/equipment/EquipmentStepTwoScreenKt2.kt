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

    // Keyed on Unit, so the background change is sent once per entry into composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        eventEmitter.emit(
            OnboardingEvent.OnChangeBackgroundDrawable(
                R.drawable.connexion_background_tv
            )
        )
    }
    // All three steps get the same currentStep, each with its own stepNumber from 1 to 3. Step one
    // ignores scanEnabled.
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

    // Loads only when triggered and not scanning: loadTriggered true with scanEnabled true gives
    // false.
    OnboardingStepContent.stepContent(
        currentStep,
        stepNumber = 2 ,
        currentContent = currentContent,
        coroutineScope = scope,
        eventEmitter = eventEmitter,
        content =  { _, coroutineScope, eventNotifier, _ ->
            EquipmentStepTwo(
                enabled =  loadTriggered && !scanEnabled,
                coroutineScope,
                eventNotifier
            )
        }
    )

    // Same load rule as step two, and scanEnabled is also passed through.
    OnboardingStepContent.stepContent(
        currentStep,
        stepNumber = 3 ,
        currentContent = currentContent,
        coroutineScope = scope,
        eventEmitter = eventEmitter,
        content =  { _, coroutineScope, eventNotifier, _ ->
            EquipmentStepScreen(
                enabled =  loadTriggered && !scanEnabled,
                coroutineScope,
                eventNotifier,
                hideBack = scanEnabled
            )
        }

    )
}
