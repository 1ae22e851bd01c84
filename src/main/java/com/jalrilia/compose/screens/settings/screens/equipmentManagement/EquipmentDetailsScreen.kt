/*
 * Shows one piece of equipment and lets the user rename it, delete it, edit its wheel size and
 * manage its additional sensors. State comes from view model flows, while dialog, sheet and
 * loading flags live in the composition. The Bluetooth adapter state drives expanding the view
 * model and starting the connection. Results from the sensor screens either return to the view
 * model or trigger sensor removal followed by onSelectionChanged. The whole content sits inside
 * the wheel size bottom sheet, and the window stays awake while the screen is composed.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import com.jalrilia.compose.R
import android.bluetooth.BluetoothAdapter
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.onboarding.rememberBluetoothState
import app.onboarding3.BluetoothEnableRequest
import com.jalrilia.login.findActivity
import com.jalrilia.training.analytics.ScreenTag
import navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import app.navigation.screens.AddAdditionalSensorScreen
import app.navigation.screens.SensorDetailsScreen
import app.ui.ConfirmDialog
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import effects.LifecycleEffects
import app.sensor.MachineType
import app.devicedata.ErrorMessages
import app.dialog2.CameraPermissionPrompt
import app.dialog2.PermissionState
import rename.RenameEquipmentDialog
import onboarding.OnboardingContent
import equipment.feed.SensorSink
import timber.log.Timber
import app.analytics.LocalApplicationMonitoring
import app.ui.selection.editWheelSizeModal
import app.ui.selection.WheelSize

/**
 * Opted in because the modal bottom sheet state API is marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun EquipmentDetailsScreen(
    navigator: DestinationsNavigator,
    resultRecipient: ResultRecipient<AddAdditionalSensorScreen, Boolean>,
    resultAdditionalSensorRecipient: ResultRecipient<SensorDetailsScreen, Int>,
    resultBackNavigator: ResultBackNavigator<Boolean>,
    viewModel: EquipmentDetailsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val analytics = LocalApplicationMonitoring.current
    val state = viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    val equipmentType = viewModel.equipmentType.collectAsStateWithLifecycle()
    val applicationState = viewModel.applicationState.collectAsStateWithLifecycle()
    val showRenameDialog = rememberSaveable { mutableStateOf(false) }
    val showDeleteDialog = rememberSaveable { mutableStateOf(false) }
    // Keyed on the device name and the dialog flag, so the draft resets to the stored name
    // whenever either changes; a null name starts the draft as an empty string.
    val newName = remember(state.value.deviceName, showRenameDialog.value) {
        mutableStateOf(state.value.deviceName ?: "")
    }
    val showDialog = rememberSaveable { mutableStateOf(false) }
    // The sheet moves only between Hidden and Expanded, because any change to HalfExpanded is
    // rejected.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true,
    )
    val additionalDataState = viewModel.additionalData.collectAsStateWithLifecycle()
    val wheelSizeState = viewModel.wheelSize.collectAsStateWithLifecycle()
    val loading = rememberSaveable { mutableStateOf(false) }
    val bluetoothState = rememberBluetoothState()
    // Held with plain remember, so unlike the saveable flags it is reset to null after a
    // configuration change.
    val selectedSensor = remember { mutableStateOf<SensorSink?>(null) }

    // The result value is ignored, so any result from the add sensor screen leads to onBack.
    resultRecipient.onNavResult {
        viewModel.onBack()
    }
    // A cancel becomes -1, which matches no branch below, so backing out of the sensor screen
    // changes nothing.
    resultAdditionalSensorRecipient.onNavResult { result ->
        val choice = when (result) {
            is NavResult.Canceled -> -1
            is NavResult.Value -> result.value
        }

        // The result is the string resource id of the chosen action
        when (choice) {
            // Each branch runs in viewModelScope, so a removal keeps going after this screen
            // leaves composition, and onSelectionChanged runs only after the removal in the same
            // coroutine returns.
            2132019203 -> viewModel.viewModelScope.launch {
                viewModel.onRemoveFirstAdditionalSensor()
                viewModel.onSelectionChanged()
            }

            2132019197 -> viewModel.viewModelScope.launch {
                viewModel.onRemoveSecondAdditionalSensor()
                viewModel.onSelectionChanged()
            }

            2132019198 -> {
                Timber.tag("EquipmentDetailsViewModel")
                Timber.d("OnRemovePowerAdditionalSensor")
                viewModel.viewModelScope.launch {
                    viewModel.onRemovePowerAdditionalSensor()
                    viewModel.onSelectionChanged()
                }
            }
        }
    }
    // Unit as the key logs the screen view once each time the screen enters composition.
    LaunchedEffect(Unit) { analytics.logScreenView(context, ScreenTag.EQUIPMENT_DETAILS) }
    // The collection runs in the composition scope, so it stops when the screen leaves. Clearing
    // loading on stop lets the next onBluetooth call expand again after the app returns.
    LifecycleEffects(
        onCreate = {
            scope.launch {
                // The TalteRix view opens the camera permission prompt; a data listener sent by
                // the view model is remembered as the selected sensor.
                collectResult(viewModel, showDialog, selectedSensor)
            }
        },
        onStop = { loading.value = false },
    )
    CameraPermissionPrompt(
        showDialog.value,
    ) {
        // Other permission states do nothing.
        if (it == PermissionState.GRANTED) {
            viewModel.onBack()
        } else if (it == PermissionState.NOT_GRANTED) {
            navigator.navigateUp()
        }
    }
    val onBluetooth = {
            // The loading guard lets expand run once until onStop clears it. startConnection runs on every
            // callback while Bluetooth is on.
            if (!loading.value) {
                viewModel.expand()
                loading.value = true
            }
            if (bluetoothState.value == BluetoothAdapter.STATE_ON) {
                // Example: Bluetooth goes off and then on while the screen is visible. loading is
                // still true, so expand is skipped, but startConnection runs again.
                viewModel.startConnection()
            }
    }
    // Only STATE_OFF shows the message; the turning on and turning off states show nothing.
    val onBluetoothOff = {
            if (bluetoothState.value == BluetoothAdapter.STATE_OFF)
                viewModel.showMessage(ErrorMessages.of(
                    context.getString(
                        com.jalrilia.compose.R.string.equipment_establishmentBluetoothConnection
                    )
                ))
    }
    // At entry and at each change of the adapter's state; turning Bluetooth on is asked only while it is off.
    LaunchedEffect(bluetoothState.value) { onBluetooth(); onBluetoothOff() }
    // The request stays active while the adapter is anything but on. Refusing leaves the screen.
    // Accepting runs the same onBluetooth, and the loading guard stops expand from repeating.
    BluetoothEnableRequest(
        bluetoothState.value != BluetoothAdapter.STATE_ON,
        onFailure = { navigator.navigateUp() },
        onSuccess = onBluetooth,
    )
    val calibrationValue = wheelSizeState.value
    val additionalData = additionalDataState.value

    // The whole screen is passed as the sheet's content, so the sheet opens over it.
    editWheelSizeModal(
        editWheelSizeModal = sheetState,
        editWheelSizeState = calibrationValue,
        customWheelSizeState = additionalData,
        customWheelState = { type: String ->
            viewModel.additionalDataState.value = type
        },
        onClosedModal = { scope.launch { sheetState.hide() } },
        onValidatedChange = { data: Any ->
            when (data) {
                is String -> {
                    // The typed value is parsed directly, so "700" becomes 700f, and text that is
                    // not a number throws from toFloat.
                    viewModel.setCalibrationValue(data.toFloat())
                    viewModel.additionalDataState.value = data
                }

                is WheelSize -> {
                    // The calibration comes from the wheel size in millimetres, and the selected wheel
                    // size replaces the stored one.
                    viewModel.setCalibrationValue(data.millimeters.toFloat())
                    // Both branches also store the raw choice, so the sheet shows the same
                    // selection when it opens again.
                    viewModel.wheelSizeState.update { data }
                }

                else -> {
                    // Other types are only logged, and the sheet is still hidden afterwards.
                    Timber.e("ErrorType")
                }
            }
            scope.launch { sheetState.hide() }
        },
    ) {
        // The background image is chosen from the current equipment type.
        OnboardingContent(true, true, MachineType.backgroundDrawableFor(equipmentType.value)) {
            // The value returned by EquipmentScreenContent is invoked at once with the
            // OnboardingContent receiver, sharing the same flags, navigators and scope as this
            // screen.
            EquipmentScreenContent(
                viewModel,
                showDeleteDialog,
                showRenameDialog,
                resultBackNavigator,
                state,
                sheetState,
                navigator,
                equipmentType,
                showDialog,
                wheelSizeState,
                additionalDataState,
                selectedSensor,
                applicationState,
                scope,
            )(this)
        }
        // Confirming clears the flag, then deletes, then navigates back with true so the caller
        // knows the equipment was removed.
        ConfirmDialog(
            showDeleteDialog.value,
            { Icon(Icons.Filled.Delete, contentDescription = null) },
            2132019060,
            null,
            onConfirmRequest = {
                showDeleteDialog.value = false
                viewModel.deleteEquipment()
                resultBackNavigator.navigateBack(result = true)
            },
            onDenyRequest = { showDeleteDialog.value = false },
        )
        // The dialog shows only when the flag is set and a profile is loaded; with no profile, a
        // set flag shows nothing.
        RenameEquipmentDialog(
            showRenameDialog.value && state.value.jalriliaProfile != null,
            { showRenameDialog.value = false },
            newName.value,
            { newName.value = it },
            // Submitting closes the dialog; a blank name gets an error message.
            EquipmentNameSubmitLambda(viewModel, showRenameDialog),
        )
    }
    // Keeps the screen on while this screen is shown
    DisposableEffect(Unit) {
        // If no activity is found, window is null and both flag calls are skipped.
        val activity = context.findActivity()
        val window = activity?.window
        window?.addFlags(FLAG_KEEP_SCREEN_ON)
        onDispose {
            // Clearing on dispose lets the display sleep again once this screen leaves
            // composition.
            window?.clearFlags(FLAG_KEEP_SCREEN_ON)
        }
    }
}
