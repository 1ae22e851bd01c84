/*
 * Onboarding step that previews the machine type stored in onboarding settings and registers a
 * user-named device. The step's close button opens a dialog that collects a brand and model. Its
 * confirm button runs TalterixConnectAction with the selected connection variant and the current
 * onboarding data. The outcome comes back through the view model's connectionActions flow, which a
 * long-running effect collects. For each RegisteredDeviceGoAhead action, that effect emits
 * Memorize and then OnFinish on the shared event flow. A camera permission that is not granted
 * sends OnBack instead.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import com.jalrilia.compose.screens.onboarding.connexionSteps.DeviceConnectionViewModel.DeviceConnectionAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import app.analytics.LoggerHolder
import app.onboarding3.CenteredStepPanel
import app.onboarding3.LabelText
import app.onboarding3.OnboardingEvent
import app.dialog2.CameraPermissionPrompt
import app.dialog2.PermissionState
import app.ui.device.ConnexionVariant
import app.ui.device.DiscoveredDevice
import app.ui.LabeledButton
import app.ui.DecoratedTextField
import app.ui.theme.AppTheme
import app.ui4.TalteRixPreviewScreen
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import screen.OnboardingSettingsStore
import timber.log.Timber

/**
 * TalteRix onboarding step. It previews the selected machine type and lets the user register a brand
 * and model through a dialog. When the view model reports a registered device, the step sends
 * memorize and then finish.
 */
@Composable
fun TalteRixStep(
    deviceSelectionViewI18nId: Int = 2132018678,
    isLastStep: Boolean = true,
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    viewModel: OnboardingConnexionStepTalteRixViewModel = hiltViewModel()
) {

    // Read from a composition local, so a newly provided store value causes recomposition. The
    // remember below is keyed on it, so the derived machine type is rebuilt for each new value
    // rather than held from the first one.
    val onboardingDataFlow = OnboardingSettingsStore.dataStore.current
    val context = LocalContext.current
    val logger = LoggerHolder.logger.current
    // rememberSaveable keeps the dialog's open state across activity recreation, such as a
    // rotation, so an open registration dialog reappears.
    val shouldDisplayConnectionRequestDialog = rememberSaveable { mutableStateOf(false) }
    val selectedMachineType by remember(onboardingDataFlow) {
        derivedStateOf { onboardingDataFlow.onboardingSelectedMachineType }
    }

    // Keyed on Unit, so this runs once each time the step enters composition, not on every
    // recomposition; one screen view is logged per visit.
    LaunchedEffect(Unit) {
        logger.logScreenView(
            context = context,
            screen = ScreenTag.EQUIPMENT_TALTERIX_CONFIGURATION
        )
    }
    // The collect call below suspends for as long as the step stays composed and is cancelled when
    // it leaves. Actions emitted while the step is not shown are therefore not handled here.
    LaunchedEffect(Unit) {
        // Timber applies a tag only to the next log call on the same thread, so this must come
        // right before the debug line.
        Timber.tag("OnboardingConnexionStepTalteRix")
        // selectedMachineType is read once, when the effect starts; later changes are not logged.
        Timber.d("The selectedMachineType is $selectedMachineType")
        viewModel.connectionActions.collect { action ->
            when (action) {
                is DeviceConnectionAction.RegisteredDeviceGoAhead -> {
                    // Emitted before OnFinish. A collector of eventEmitter therefore receives the
                    // device before it is told the step has finished. Every other action type
                    // falls through to the empty branch.
                    eventEmitter.emit(OnboardingEvent.Memorize(DiscoveredDevice(
                        isDiscoveredDeviceOpticalDevice = true,
                        foundDevice = action.registeredDevice
                    )))
                    eventEmitter.emit(OnboardingEvent.OnFinish)
                }
                else -> {}
            }
        }
    }

    // Only NOT_GRANTED reacts. The callback is not a suspend function, so the suspending emit of
    // OnBack runs in a launched coroutine.
    CameraPermissionPrompt(
        onPermissionActionUpdated = { status ->
            if (status == PermissionState.NOT_GRANTED) {
                Timber.tag("OnboardingConnexionStepTalteRix")
                Timber.d("OnDismissGotoSettingsRequest")
                coroutineScope.launch {
                    eventEmitter.emit(OnboardingEvent.OnBack)
                }
            }
        }
    )

    // The close button does not leave the step. It opens the registration dialog.
    CenteredStepPanel.StepPanel(
        titleI18nId = 2132018849,
        descriptionI18nId = deviceSelectionViewI18nId,
        shouldDisplayCloseButton = true,
        isLastStep = isLastStep,
        isFirstStep = true,
        clickCloseButton = {
            coroutineScope.launch {
                // Because this runs inside launch, the dialog opens when the coroutine runs, not
                // during the click itself.
                shouldDisplayConnectionRequestDialog.value = true
            }
        }
    ) {
        LabelText(
            text = stringResource(id = 2132018748)
        )
        Spacer(modifier = Modifier.height(50.dp))
        Box(
            modifier = Modifier
                .background(
                    Color.White,
                    shape = RoundedCornerShape(6.dp)
                )
                .width(238.dp)
                .height(182.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            // Gets the derived machine type, so the preview recomposes when the stored selection
            // changes.
            TalteRixPreviewScreen(Modifier.fillMaxSize(), selectedMachineType, false)
        }
        Spacer(modifier = Modifier.height(16.dp))
        Box(
            modifier = Modifier
                .background(
                    Color.White,
                    shape = RoundedCornerShape(8.dp)
                )
                .fillMaxWidth()
                .padding(32.dp)
        ) {
            Text(stringResource(2132017411),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.textColor, fontSize = 14.sp, textAlign = TextAlign.Center)
        }
    }

    // Dismissing by tapping outside the dialog or pressing back only clears the flag. No
    // registration runs.
    if (shouldDisplayConnectionRequestDialog.value) {
        Dialog(onDismissRequest = { shouldDisplayConnectionRequestDialog.value = false }) {
            // Read during composition because stringResource is composable. Registration names the
            // device itself (TalterixConnectAction), so this default is not passed on.
            val defaultText = stringResource(2132018841)
            // These fields belong to the dialog's composition, so closing the dialog drops them
            // and reopening starts with empty text. The MutableState objects themselves are passed
            // to TalterixConnectAction, so it sees the current input rather than a copy.
            var brandField = rememberSaveable { mutableStateOf("") }
            var modelField = rememberSaveable { mutableStateOf("") }
            Column(
                modifier = Modifier
                    .background(Color.Black, shape = RoundedCornerShape(12.dp))
                    .padding(10.dp)
            ) {
                Spacer(modifier = Modifier.height(22.dp))
                Text(stringResource(2132018763),
                    color = Color.White, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(36.dp))
                DecoratedTextField(
                    label = stringResource(2132018764),
                    maxLines = 1,
                    onTextChanged = { brandField.value = it }, text = brandField.value)
                Spacer(modifier = Modifier.height(16.dp))
                DecoratedTextField(
                    label = stringResource(2132018765),
                    maxLines = 1,
                    onTextChanged = { modelField.value = it }, text = modelField.value)
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel only hides the dialog. The typed brand and model are discarded with
                    // it.
                    LabeledButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(2132018090).uppercase(),
                        color = Color.White,
                        backgroundColor = Color.Black,
                        onClick = {
                            shouldDisplayConnectionRequestDialog.value = false
                        }
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    // Confirm does not check for empty fields. Blank brand or model text is passed
                    // on as it stands.
                    LabeledButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(2132018127).uppercase(),
                        backgroundColor = MaterialTheme.colorScheme.primary,
                        color = MaterialTheme.colorScheme.onPrimary,
                        onClick = {
                            // Registers the brand and model entered for the selected machine type
                            coroutineScope.launch {
                                // The action object is built and invoked at once. The onboarding
                                // data and the flag set to true are wrapped in fresh states that
                                // this screen does not keep. launch returns without waiting, so
                                // the dialog closes before the action finishes. Success is
                                // reported only through connectionActions, which the effect above
                                // collects.
                                TalterixConnectAction(coroutineScope, viewModel, context, brandField, modelField, eventEmitter,
                                    ConnexionVariant.EQUIPMENT_DISCOVERY_TRYING_CONNECTION,
                                    mutableStateOf(onboardingDataFlow), mutableStateOf(true))()
                            }
                            shouldDisplayConnectionRequestDialog.value = false
                        }
                    )
                }
            }
        }
    }
}
