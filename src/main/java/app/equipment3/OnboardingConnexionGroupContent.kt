/*
 * Renders one connexion onboarding step by choosing among four connexion variants. On first
 * composition it reads the selected machine type from the onboarding settings and emits either a
 * background change or a retry event. It then delegates to OnboardingStepContent.stepContent,
 * which supplies the variant to display. That variant is rendered only if it is in the caller's
 * allowed list, and each screen gets the same title, progress flag and event notifier.
 */
package app.equipment3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.onboarding3.OnboardingEvent
import app.onboarding3.OnboardingStepContent
import app.onboarding3.StepState
import app.sensor.MachineType
import app.ui.device.ConnexionVariant
import com.jalrilia.compose.screens.onboarding.connexionSteps.TalteRixStep
import com.jalrilia.compose.screens.onboarding.connexionSteps.DiscoveryStepContent
import logging.AppLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CoroutineScope
import screen.OnboardingSettings
import screen.OnboardingSettingsStore

object OnboardingConnexionGroupContent {

    /**
     * render has a parameter with the same name that hides this array, so callers must pass it in
     * for it to take effect.
     */
    val variants = arrayOf(
        ConnexionVariant.OPTICAL_SENSOR_CONNECTION_PROCESS,
        ConnexionVariant.EQUIPMENT_DISCOVERY_PLAIN_SEARCH,
        ConnexionVariant.EQUIPMENT_DISCOVERY_TRYING_CONNECTION,
        ConnexionVariant.EQUIPMENT_MOCK_ADDING
    )

    /**
     * The variants parameter defaults to an empty array, and then no variant matches, so the step
     * body renders nothing.
     */
    @Composable
    fun render(
        stepNumber: Int,
        currentContent: StepState,
        scope: CoroutineScope,
        // string resource id of the step title
        titleRes: Int = 2132018678,
        showProgress: Boolean = true,
        eventEmitter: MutableSharedFlow<OnboardingEvent>,
        variants: Array<ConnexionVariant> = arrayOf()
    ) {
        val dataStore: OnboardingSettings = OnboardingSettingsStore.dataStore.current

        // Keyed on Unit, this runs once when render enters composition and does not run again on
        // recomposition.
        LaunchedEffect(Unit) {
            dataStore.onboardingSelectedMachineType?.let { type ->
                MachineType.backgroundDrawableFor(type).let { drawableRes ->
                    eventEmitter.tryEmit(OnboardingEvent.OnChangeBackgroundDrawable(drawableRes))
                }
            } ?: run {
                // Without a selected machine type, the flow asks to retry. tryEmit never suspends
                // and its result is ignored, so an event that cannot be delivered is lost.
                eventEmitter.tryEmit(OnboardingEvent.OnRetry)
            }
        }
        // The step number inside this group is always 1, and groupNumber comes from the caller's
        // stepNumber.
        OnboardingStepContent.stepContent(
            groupNumber = stepNumber,
            stepNumber = 1,
            currentContent = currentContent,
            coroutineScope = scope,
            eventEmitter = eventEmitter
        ) { _, coroutineScope, eventNotifier, variantToDisplay ->
            AppLogger.logger.run { setTag("OnboardingConnexionGroupContent"); log("The variant to display is $variantToDisplay") }
            // only variants enabled for this group are rendered
            variants.firstOrNull { it.name == variantToDisplay.name }?.let {
                // Matching is by enum name against the allowed list. For example, passing only
                // EQUIPMENT_MOCK_ADDING means a PLAIN_SEARCH request renders nothing.
                when (variantToDisplay) {
                    ConnexionVariant.OPTICAL_SENSOR_CONNECTION_PROCESS -> {
                        TalteRixStep(titleRes, showProgress, coroutineScope, eventNotifier)
                    }

                    ConnexionVariant.EQUIPMENT_DISCOVERY_PLAIN_SEARCH -> {
                        DiscoveryStepContent(titleRes, showProgress, coroutineScope, eventNotifier)
                    }

                    ConnexionVariant.EQUIPMENT_DISCOVERY_TRYING_CONNECTION -> {
                        ConnectionStepScreen(titleRes, showProgress, coroutineScope, eventNotifier)
                    }

                    ConnexionVariant.EQUIPMENT_MOCK_ADDING -> {
                        MockAddingContent(titleRes, showProgress, eventNotifier)
                    }

                    else -> {
                        // Reached for any ConnexionVariant value outside the four handled here. It
                        // only logs.
                        AppLogger.logger.run { setTag("OnboardingConnexionGroupContent"); log("This should never be shown") }
                    }
                }
            }

        }
    }
}
