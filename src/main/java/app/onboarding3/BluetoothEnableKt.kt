/*
 * Asks the user to turn Bluetooth on by starting the system enable-Bluetooth activity and
 * reporting the answer through callbacks. BluetoothEnableRequest watches the adapter state and
 * feeds a launch flag into LaunchBluetoothEnableRequest. That composable registers an
 * activity-result launcher and fires it from a LaunchedEffect whenever its keys change and a
 * launch flag is set. A refusal calls onFailure and, if relaunch is set, schedules another
 * attempt.
 */
package app.onboarding3

import logging.AppLogger
import app.onboarding.rememberBluetoothState
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun BluetoothEnableRequest(
    enabled: Boolean = false,
    onAction: () -> Unit = {},
    onFailure: () -> Unit= {},
    onSuccess: () -> Unit= {},
) {
    val enableBtIntent =  remember { Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE) }
    // Keyed on enabled, so a new enabled argument resets the saved flag to that value.
    var isEnabled by rememberSaveable(enabled) { mutableStateOf(enabled) }
    var fistLaunch by rememberSaveable { mutableStateOf(false) }

    val bluetoothState = rememberBluetoothState()
    // The first run only marks fistLaunch, so a request is re-triggered only by a later switch to
    // STATE_OFF.
    LaunchedEffect(key1 = bluetoothState.value){
        // Re-trigger the request when Bluetooth is switched off after the first launch
        if(bluetoothState.value == BluetoothAdapter.STATE_OFF && fistLaunch){
            // Setting false, pausing 300 ms and then setting true changes the launchIntent key
            // twice, so the child effect restarts and can launch again even when the flag was
            // already true.
            isEnabled = false
            delay(300)
            isEnabled = true
        }else{
            fistLaunch = true
        }
    }

    LaunchBluetoothEnableRequest(
        intent = enableBtIntent,
        launchIntent = isEnabled,
        relaunch = false,
        key = null,
        onAction = onAction,
        onFailure = onFailure,
        onSuccess = onSuccess
    )
}

@SuppressLint("MissingPermission")
@Composable
fun LaunchBluetoothEnableRequest(
    intent: Intent,
    launchIntent: Boolean = false,
    relaunch: Boolean = true,
    key: Any? = null,
    onAction: () -> Unit = {},
    onFailure: () -> Unit= {},
    onSuccess: () -> Unit= {},
){
    // Flipped after each refusal so that the LaunchedEffect key changes and the effect runs again.
    var relaunchState by rememberSaveable { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    val resultLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
        AppLogger.info ("Enable BluetoothLauncher called")
        if (result.resultCode == Activity.RESULT_OK) {
            onSuccess.invoke()
            // The user agrees to enable Bluetooth.
        } else {
            onFailure.invoke()
            if(relaunch) {
                scope.launch {
                    // After a refusal, onAction runs and the toggle flips 5000 ms later, on the
                    // remembered scope.
                    delay(5000)
                    onAction.invoke()
                    relaunchState = !relaunchState
                }
            }
            // The user denies to enable Bluetooth.
        }
    }
    LaunchedEffect(key1 = launchIntent , key2 = relaunchState, key3 = key){
        // Ask for Bluetooth Enable
        AppLogger.debug("AggressiveIntentRequest")
        AppLogger.info("The keys are launchIntent: $launchIntent, relaunch: $relaunchState and key: $key")
        // Launches only while one of the flags is true.
        if (launchIntent || relaunchState) {
            resultLauncher.launch(intent)

        }
    }
}
