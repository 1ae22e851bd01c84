/*
 * The screen for adding a remote device, using a Hilt-provided view model by default. It registers
 * an optional device with the model while composed, collects the validation and code states, and
 * starts the model's events once per view model. It resets the model on destroy and calls onBack
 * after a successful connection. The layout is a lazy column with a header, instructions and the
 * entry form.
 */
package app.dialog

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import effects.LifecycleEffects
import app.remotedisplay.Analytics
import app.remotedisplay.RemoteDevice
import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel
import kotlinx.coroutines.launch

@Composable
fun RemoteDeviceAddScreen(
    model: RemoteDeviceAddViewModel = hiltViewModel(),
    onBack: () -> Unit = NoOpAction,
    device: RemoteDevice? = null
) {
    val context = LocalContext.current

    // Added once per device while in composition, and removed when it leaves or the device changes.
    DisposableEffect(device) {
        device?.let { model.devices.add(it) }
        onDispose { device?.let { model.devices.remove(it) } }
    }

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes made in the background show up when the screen returns.
    val connectionState = model.validationState.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    val qrCodeState = model.qrCodeState.collectAsStateWithLifecycle()

    // A missing result intent, a missing extra or a blank string is ignored. For a real code, the
    // code is set before validation is requested, so validation checks the scanned value and not
    // the old field text.
    val scannerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.getStringExtra("scan_qr_code_data")?.let { qrCode ->
            if (qrCode.isNotBlank()) {
                model.onQrCodeChanged(qrCode)
                model.onQrCodeValidated()
            }
        }
    }

    LifecycleEffects(
        onCreate = {
            // Runs only once per view model
            if (!model.busy) {
                if (Analytics.enabled) {
                    Analytics.track(model.idProvider.context, model.deviceId)
                }
                model.viewModelScope.launch {
                    model.startEvents()
                }
                // busy is set right after the launch, not when startEvents finishes. Any later
                // onCreate with the same view model therefore skips tracking and does not start
                // events a second time.
                model.busy = true
            }
        },
        onDestroy = {
            model.viewModelScope.launch {
                // Launched in the view model's scope, not the composition's, so the reset is not
                // tied to this screen leaving composition. The busy flag outlives the reset, since
                // the events started in onCreate keep running in the view model's scope.
                val wasBusy = model.busy
                model.resetState()
                model.busy = wasBusy
            }
        }
    )

    // onBack defaults to NoOpAction, so without a caller-supplied callback a successful connection
    // only shows the message and resets the model.
    ConnectedStateEffect(model, context, onBack, connectionState)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
    ) {
        item {
            RemoteDeviceAddHeader()
        }
        item {
            RemoteDeviceAddInstructions(
                model = model
            )
        }
        item {
            RemoteDeviceAddForm(
                model = model,
                qrCodeState = qrCodeState,
                keyboardController = keyboardController,
                context = context,
                scannerLauncher = scannerLauncher
            )
        }
    }
}
