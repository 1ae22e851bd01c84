/*
 * Registers a receiver for adapter state broadcasts while the composable stays in composition, and
 * routes each broadcast to the callbacks.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/**
 * Follows the Bluetooth adapter while in composition: [onEnabled] when it turns on, [onDisabled]
 * when it turns off, and [onStateChanged] after every change.
 */
@Composable
fun BluetoothStateListener(onEnabled: () -> Unit, onDisabled: () -> Unit, onStateChanged: () -> Unit) {
    val context = LocalContext.current
    // The receiver is created once per context, so these holders let it call the latest lambdas
    // without registering again on recomposition.
    val enabled = rememberUpdatedState(onEnabled)
    val disabled = rememberUpdatedState(onDisabled)
    val changed = rememberUpdatedState(onStateChanged)
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Intermediate states such as turning on or off, and a missing extra (ERROR),
                // reach only onStateChanged.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> enabled.value()
                    BluetoothAdapter.STATE_OFF -> disabled.value()
                }
                changed.value()
            }
        }
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        // Runs on leaving composition or when the context changes; a new context re-runs the
        // effect and registers a new receiver.
        onDispose { context.unregisterReceiver(receiver) }
    }
}
