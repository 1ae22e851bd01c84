package app.onboarding.equipment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepState
import app.onboarding3.OnboardingStepContent
import app.ui.device.ConnexionVariant
import com.jalrilia.R
import kotlinx.coroutines.CoroutineScope

@Composable
fun EquipmentStepTwoContent(
    currentStep: Int,
    currentContent: StepState,
    scope: CoroutineScope,
    loadTriggered: Boolean = true,
    scanEnabled: Boolean= false,
    eventEmitter: Xh.L_2<OnboardingEvent>,
    variants: Array<ConnexionVariant> = arrayOf()
) {

    // Keyed on Unit, so the background change is sent once per entry into composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        eventEmitter.c(
            OnboardingEvent.OnChangeBackgroundDrawable(
                R.drawable.connexion_background_tv
            )
        )
    }
    // All three steps get the same currentStep, each with its own stepNumber from 1 to 3. Step one
    // ignores scanEnabled.
    OnboardingStepContent(
        currentStep,
        stepNumber = 1,
        currentContent = currentContent,
        scope = scope,
        onEffect = eventEmitter,
        loadingContent = { _, coroutineScope, eventNotifier, _ ->
            EquipmentStepOneScreen(
                readyToLoad = loadTriggered,
                coroutineScope,
                eventNotifier
            )
        }
    )

    // Loads only when triggered and not scanning: loadTriggered true with scanEnabled true gives
    // false.
    OnboardingStepContent(
        currentStep,
        stepNumber = 2 ,
        currentContent = currentContent,
        scope = scope,
        onEffect = eventEmitter,
        loadingContent =  { _, coroutineScope, eventNotifier, _ ->
            EquipmentStepTwo(
                readyToLoad =  loadTriggered && !scanEnabled,
                coroutineScope,
                eventNotifier
            )
        }
    )

    // Same load rule as step two, and scanEnabled is also passed through.
    OnboardingStepContent(
        currentStep,
        stepNumber = 3 ,
        currentContent = currentContent,
        scope = scope,
        onEffect = eventEmitter,
        loadingContent =  { _, coroutineScope, eventNotifier, _ ->
            EquipmentStepScreen(
                readyToLoad =  loadTriggered && !scanEnabled,
                coroutineScope,
                eventNotifier,
                scanEnabled = scanEnabled
            )
        }

    )
}
