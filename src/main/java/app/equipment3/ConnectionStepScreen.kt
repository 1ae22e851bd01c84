/*
 * Drives the onboarding step that connects a piece of equipment, shows its status and live
 * readings, and lets the user set the wheel size. Screen data comes from view model flows
 * collected with lifecycle awareness. Lambdas built here handle retry, dispose, the Bluetooth-off
 * notice and wheel sheet results, and are passed to ConnectionStepEffects, the wheel size modal
 * and the step layout. Results go to the surrounding onboarding as OnRetry, OnClose or OnFinish
 * events, emitted on the caller's coroutineScope because emit suspends.
 */
package app.equipment3

import androidx.annotation.StringRes
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.ApplicationMonitoring
import app.core.DeviceType2
import app.connection.ConnectionStepEffects
import app.devicedata.ErrorMessages
import app.effects.ScreenLifecycleHandler
import app.analytics.LoggerHolder
import app.onboarding3.OnboardingEvent
import app.onboarding.OnboardingStepLayout
import app.onboarding.rememberBluetoothState
import app.ui.selection.WheelSize
import app.ui.selection.editWheelSizeModal
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnectionStepConnectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import app.ui.selection.selectedWheelItem

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ConnectionStepScreen(
    @StringRes titleRes: Int = 2132018678,
    showRetry: Boolean = true,
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    model: OnboardingConnectionStepConnectionViewModel = hiltViewModel(),
) {

    val state = model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val appConfig = model.appConfig


    val monitoring: ApplicationMonitoring = LoggerHolder.current


    // Saved across configuration changes so a retry after recreation does not start a second
    // connection.
    var connecting by rememberSaveable { mutableStateOf(false) }

    // Adapter state: 12 when on, 10 when off
    val bluetoothState = rememberBluetoothState()

    // Rejecting HalfExpanded together with skipHalfExpanded keeps the sheet either hidden or fully
    // expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
        skipHalfExpanded = true,
    )

    val wheelSizeText = model.additionalData.collectAsStateWithLifecycle()
    val wheelSize = model.wheelSize.collectAsStateWithLifecycle()

    // Runs when the screen is disposed. It clears the local and view model flags, resets the
    // equipment data in place and stops the connection, so a later visit starts from scratch.
    val onDismiss: () -> Unit = {

        connecting = false
        model.waitingForRestart = false
        model.dataReceived = false

        model.equipmentData.update { it.apply { reset() } }
        model.stopConnectionProcess()
    }

    ScreenLifecycleHandler(onDispose = onDismiss)

    // Starting and refreshing are independent checks. With Bluetooth on, the first retry calls
    // startConnection and then refreshConnection, and later retries only refresh. With Bluetooth
    // off, the first retry only starts and later ones do nothing.
    val onRetry: () -> Unit = {


        if (!connecting) {
            model.startConnection()
            connecting = true

        }


        if (bluetoothState.value == 12) {


            model.refreshConnection()
        }
    }
    // emit suspends, so it is launched on the caller's scope from this plain lambda.
    val emitRetry: () -> Unit = {

        coroutineScope.launch {
            eventEmitter.emit(OnboardingEvent.OnRetry)
        }
    }
    // Shows an info message through the view model only while the adapter reports off; otherwise
    // it does nothing.
    val showStatusBleSettingsSnackBar: () -> Unit = {

        if (bluetoothState.value == 10) {


            val message = context.getString(2132018756)
            val error = ErrorMessages.info(message)
            model.dispatchEvent(error)

        }

    }

    ConnectionStepEffects(onRetry, emitRetry, showStatusBleSettingsSnackBar)

    // Forwards the entered text to setSpeedValue.
    val setImage: (String) -> Unit = {

        model.setSpeedValue(it)
    }
    val bottomSheetShow: () -> Unit = {

        coroutineScope.launch {
            sheetState.show()
        }

    }
    // Handles a value chosen in the wheel size sheet. A string is parsed with toFloat, so
    // non-numeric text throws before the sheet is hidden. Any other type besides String and
    // WheelSize is only logged. Every path that returns normally hides the sheet.
    val updateState: (Any) -> Unit = { data ->
        when (data) {

            is String -> {
                model.setCalibrationValue(data.toFloat())
                model.setSpeedValue(data)
            }

            is WheelSize -> {
                // A WheelSize of 2096 millimeters sets the calibration value to 2096.0f.
                model.setCalibrationValue(data.millimeters.toFloat())
                model.wheelSizeState.update { data }
            }

            else -> {


                monitoring.log("ErrorType")


            }

        }
        coroutineScope.launch {
            sheetState.hide()
        }
    }


    editWheelSizeModal(
        sheetState,
        wheelSize.value,
        wheelSizeText.value,
        setImage,
        bottomSheetShow,
        updateState,
    ) {
        // Retry stays visible while disconnected, or while connected with no power reading yet.
        // For example, CONNECTED with power null still shows it.
        val connected = state.value.connectionState == ConnectionState.CONNECTED
        val notTv = model.appConfig.flavorType != DeviceType2.JALRILIA_TV
        val retryVisible = showRetry &&
            (state.value.connectionState != ConnectionState.CONNECTED || state.value.power == null)

        OnboardingStepLayout(
            2132018849,
            titleRes,
            { ConnectionStatusIcon(state, context, appConfig) },
            connected,
            retryVisible,
            notTv,
            { onConnectionAction(model, coroutineScope, eventEmitter, state) },
            { onSkipAction(model, coroutineScope, eventEmitter) },
        ) {
            ConnectionStepSheetContent(
                model,
                eventEmitter,
                state,
                sheetState,
                wheelSize,
                wheelSizeText,
                coroutineScope
            )
        }
    }
}

/**
 * Reads state.power into heartRate. Keyed on Unit, the effect starts once when the condition first
 * holds and survives recomposition. If power becomes null or zero before the 5000 ms pass, the
 * branch leaves composition, the effect is cancelled and no OnClose is sent.
 */
@Composable
fun startTimedEmit(
    state: EquipmentConnectionState,
    eventEmitter: MutableSharedFlow<OnboardingEvent>
) {

    val heartRate = state.power


    // A positive reading closes the step after five seconds
    if (heartRate != null && heartRate.toInt() > 0) {

        LaunchedEffect(Unit) {
            delay(5000L)
            eventEmitter.emit(OnboardingEvent.OnClose)
        }
    }

}

/** The connection step's status: a check once connected, a spinner while connecting, else a warning. */
@Composable
fun ConnectionStatusIcon(state: State<EquipmentConnectionState>, context: Context, appConfig: AppConfig) {
    // TV builds use a 96 dp status icon; other builds use 64 dp.
    val modifier = Modifier.size(if (appConfig.isTv) 96.dp else 64.dp)
    when (state.value.connectionState) {
        ConnectionState.CONNECTED -> Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = modifier)
        ConnectionState.CONNECTING -> CircularProgressIndicator(modifier = modifier)
        else -> Icon(Icons.Filled.Warning, contentDescription = null, modifier = modifier)
    }
}

/** Next: once connected the step is done; before that it starts the connection again. */
fun onConnectionAction(
    model: OnboardingConnectionStepConnectionViewModel,
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    state: State<EquipmentConnectionState>
) {
    // The connection state is read at click time, not when the lambda was created.
    if (state.value.connectionState == ConnectionState.CONNECTED) {
        coroutineScope.launch { eventEmitter.emit(OnboardingEvent.OnFinish) }
    } else {
        model.startConnection()
    }
}

/** Skip: stops waiting for the equipment and leaves the step. */
fun onSkipAction(
    model: OnboardingConnectionStepConnectionViewModel,
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>
) {
    // The connection is stopped before OnFinish is emitted, so no connection work continues after
    // the step is left.
    model.stopConnectionProcess()
    coroutineScope.launch { eventEmitter.emit(OnboardingEvent.OnFinish) }
}

/**
 * The readings the equipment sends, and the wheel size that turns a trainer's wheel speed into
 * distance (tapping it opens the wheel size sheet).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ConnectionStepSheetContent(
    model: OnboardingConnectionStepConnectionViewModel,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    state: State<EquipmentConnectionState>,
    sheetState: ModalBottomSheetState,
    wheelSize: State<WheelSize>,
    wheelSizeText: State<String>,
    coroutineScope: CoroutineScope
) {
    // Each reading appears only when non-null, and power, cadence and heart rate fall back to
    // their additional values. For example, power null with additionalPower 200 shows "200 W".
    val readings = state.value
    Column {
        readings.speed?.let { Text(text = "$it km/h") }
        (readings.power ?: readings.additionalPower)?.let { Text(text = "$it W") }
        (readings.cadence ?: readings.additionalCadence)?.let { Text(text = "$it rpm") }
        (readings.heartRate ?: readings.additionalHeartRate)?.let { Text(text = "$it bpm") }
        Spacer(modifier = Modifier.height(16.dp))
        selectedWheelItem(wheelSizeText.value, wheelSize.value) {
            coroutineScope.launch { sheetState.show() }
        }
    }
    // The auto-close timer runs only while this sheet content is composed.
    startTimedEmit(readings, eventEmitter)
}
