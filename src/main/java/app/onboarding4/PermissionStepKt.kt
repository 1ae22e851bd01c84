/*
 * Composable onboarding step that routes permission prompt results to its callbacks. A grant with
 * Bluetooth on is reported at once; otherwise a flag shows BluetoothEnableRequest. Refusals go to
 * onAllPermissionNotGranted.
 */
package app.onboarding4

import android.bluetooth.BluetoothAdapter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import logging.AppLogger
import app.dialog2.PermissionGroupPrompt
import app.dialog2.PermissionState
import app.onboarding3.BluetoothEnableRequest
import app.onboarding.rememberBluetoothState

@Composable
fun PermissionStep(
    onAllPermissionGranted: () -> Unit,
    onAllPermissionNotGranted: () -> Unit,
    onBluetoothAdapterShowRational: () -> Unit
) {
    val bluetoothState by rememberBluetoothState()

    // remember keeps the flag across recompositions, and reading .value below makes its changes
    // show or hide the enable request.
    val isAskingForBluetoothActivation = remember { mutableStateOf(false) }

    // bluetoothState is read when the callback runs. States other than GRANTED and NOT_GRANTED do
    // nothing.
    PermissionGroupPrompt {
        if (it == PermissionState.GRANTED) {
            val logger = AppLogger.logger
            logger.tag("OnboardingConnexionStepDiscovery")
            logger.log("Adapter enabled")

            // If bluetooth is already on, go on; otherwise ask to turn it on
            if (bluetoothState == BluetoothAdapter.STATE_ON) {
                onAllPermissionGranted()
            } else {
                isAskingForBluetoothActivation.value = true
            }
        } else if (it == PermissionState.NOT_GRANTED) {
            onAllPermissionNotGranted()
        }
    }

    if(isAskingForBluetoothActivation.value) {
        // On failure the flag is cleared before refusal is reported; on success the grant is
        // reported before the flag is cleared. onBluetoothAdapterShowRational is passed as
        // onAction.
        BluetoothEnableRequest(
            enabled = true,
            onAction = onBluetoothAdapterShowRational,
            onFailure = {
                isAskingForBluetoothActivation.value = false
                onAllPermissionNotGranted()
            },
            onSuccess = {
                onAllPermissionGranted()
                isAskingForBluetoothActivation.value = false
            }
        )
    }

    // A second prompt reports grants directly, without checking the Bluetooth state.
    PermissionGroupPrompt {
        if (it == PermissionState.GRANTED) {
            onAllPermissionGranted()
        } else if (it == PermissionState.NOT_GRANTED) {
            onAllPermissionNotGranted()
        }
    }
}
