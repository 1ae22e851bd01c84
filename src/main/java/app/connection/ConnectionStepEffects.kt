package app.connection

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * The connection step's effects: on entry it starts the connection and tells the user when
 * Bluetooth is off; back asks the onboarding to retry the discovery.
 */
@Composable
fun ConnectionStepEffects(onStart: () -> Unit, onBack: () -> Unit, onBluetoothOff: () -> Unit) {
    LaunchedEffect(Unit) {
        onStart()
        onBluetoothOff()
    }
    BackHandler(onBack = onBack)
}
