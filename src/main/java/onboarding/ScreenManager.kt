/*
 * Hosts the onboarding step flow on top of OnboardingManagerViewModel. It initializes the view
 * model once, renders its active step inside a themed background, and reacts to two event flows:
 * action events, where Finish calls onEnd, and button events, which change the background, open a
 * back confirmation dialog or step back. A confirmed back goes out through the dialog, into the
 * button event flow and then into onBack.
 */
package onboarding

import app.ui.theme.AppTheme
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui2.BackConfirmationDialog
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel
import logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.device.ConnexionVariant
import app.ui.device.OnboardingBackground
import app.onboarding3.OnboardingScreenState
import app.onboarding3.OnboardingEvent
import app.onboarding3.ScreenManagerActionEvent
import app.onboarding3.StepState
import screen.OnboardingSettingsStore

/**
 * Steps receive the active content, the back flag, the shared button event flow, a coroutine scope
 * and a transition callback that forwards group and step to the view model together with the
 * navigator and onBack.
 */
@Composable
fun ScreenContent(
    // Initial state params
    initialStep: Int = 1,
    initialGroup: Int = 1,
    canGoBack: Boolean = false,
    showToolbar: Boolean = true,
    resumeSavedStep: Boolean = true,
    showProgress: Boolean = true,
    showSkip: Boolean = true,
    restoreScreens: Boolean = true,

    // Navigator
    navigator: DestinationsNavigator? = null,

    // Callbacks
    onEnd: () -> Unit,

    // State managers
    stepStateManager: OnboardingManagerViewModel = hiltViewModel(),

    // Content
    content: @Composable (
        currentStep: StepState,
        canGoBack: Boolean,
        onButtonEvent: MutableSharedFlow<OnboardingEvent>,
        coroutineScope: CoroutineScope,
        onTransition: (Int, Int) -> Unit,
    ) -> Unit

) {

    // Managers set-up
    val uiState: OnboardingScreenState by stepStateManager.variantState.collectAsState()
    // The same flow is collected below and emitted into by the dialog and by steps, so it both
    // receives and sends events.
    val buttonEvents = stepStateManager.buttonEvents
    val coroutineScope = rememberCoroutineScope()
    val canGoBackState by stepStateManager.canGoBack.collectAsState()
    // While the caller passes canGoBack = true, the system back handler below stays disabled.
    val currentCanGoBack by rememberUpdatedState(canGoBack)

    // Set once the initial step has been handed to the view model
    val isBackstackEnabled = rememberSaveable { mutableStateOf(false) }


    // Loggers
    AppLogger.tag("ScreenManager")
    // Runs on every recomposition, so it logs each time uiState changes.
    AppLogger.debug("The uiState.contents is ${uiState.contents.toMap()}")


    // UI state
    var dialogState by rememberSaveable { mutableIntStateOf(R.drawable.dialog_button_background_outline) }
    // Set from the event's drawTopGradient and passed as the second background argument.
    var hasPendingFinish by rememberSaveable { mutableStateOf(true) }
    // When true, the back confirmation dialog is shown.
    val removeBackAction = rememberSaveable { mutableStateOf(false) }

    // Rebuilt only when initialGroup or initialStep change; the defaults give StepState(1, 1).
    val currentStep = remember(initialGroup, initialStep) {
        derivedStateOf { StepState(initialGroup, initialStep) }
    }

    // Leaves a running equipment discovery before going back
    val onBack: () -> Unit = {
        if (uiState.activeContent.variant == ConnexionVariant.EQUIPMENT_DISCOVERY_PLAIN_SEARCH ||
            uiState.activeContent.variant == ConnexionVariant.EQUIPMENT_DISCOVERY_TRYING_CONNECTION
        ) {
            // A running discovery is cancelled only in these two variants, before stepping back.
            stepStateManager.cancelEquipmentDiscovery()
        }
        stepStateManager.previousStep()
    }


    // load step
    LaunchedEffect(Unit) {
        // The saved flag survives recreation, so a restored screen skips a second initialize that
        // would reset the view model to the initial step.
        if (isBackstackEnabled.value) return@LaunchedEffect

        stepStateManager.initialize(
            currentStep.value,
            showToolbar,
            resumeSavedStep,
            showProgress,
            showSkip,
            restoreScreens
        )
        isBackstackEnabled.value = true
    }


    // Handle finish action
    LaunchedEffect(Unit) {
        // Only Finish ends onboarding; every other action event is just logged.
        stepStateManager.actionEvents.asSharedFlow().collectLatest { event ->
            if (event is ScreenManagerActionEvent.Finish) {
                onEnd()
            } else {
                AppLogger.tag("ScreenManagerActionEvent")
                AppLogger.debug("$event event received")
            }
        }
    }


    // Handle button events
    LaunchedEffect(Unit) {
        buttonEvents.collectLatest { event ->
            AppLogger.debug("**********ddd*** event received $event")
            when (event) {
                is OnboardingEvent.OnChangeBackgroundDrawable -> {
                    // Both background values are saveable state, so the change recomposes
                    // OnboardingBackground.
                    dialogState = event.drawable
                    hasPendingFinish = event.drawTopGradient
                }
                is OnboardingEvent.OnBack -> {
                    // A back request only opens the dialog; navigation waits for OnBackConfirmed.
                    removeBackAction.value = true
                }
                is OnboardingEvent.OnBackConfirmed -> onBack()
                else -> {
                    AppLogger.tag("ScreenManager")
                    AppLogger.debug("$event event received")
                }
            }
        }
    }


    // Example: caller canGoBack = false and view model canGoBack = true, so system back runs
    // onBack without the dialog.
    BackHandler(enabled = !currentCanGoBack && canGoBackState) { onBack() }


    // Show screen content
    AppTheme.ProvideTheme(false) {
        // The steps read the stored onboarding choices (machine type, equipment) through this local.
        CompositionLocalProvider(OnboardingSettingsStore.dataStore provides uiState.onboardingSettings) {
        OnboardingBackground(true, hasPendingFinish, dialogState) {
            content(
                uiState.activeContent,
                canGoBackState,
                buttonEvents,
                coroutineScope
            ) { group, step ->
                stepStateManager.onTransition(group, step, navigator, onBack)
            }
        }
        }
    }

    BackConfirmationDialog(removeBackAction.value) {
        removeBackAction.value = false
        // emit suspends, so it runs in the remembered scope; the collector above receives
        // OnBackConfirmed and calls onBack.
        coroutineScope.launch {
            buttonEvents.emit(OnboardingEvent.OnBackConfirmed)
        }
    }
}
