package app.equipment3

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import app.onboarding3.OnboardingEvent
import app.ui.selection.WheelSize
import app.ui.selection.selectedWheelItem
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnectionStepConnectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** The connection step's status: a check once connected, a spinner while connecting, else a warning. */
@Composable
fun ConnectionStatusIcon(state: State<EquipmentConnectionState>, context: Context, appConfig: AppConfig) {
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
    startTimedEmit(readings, eventEmitter)
}
