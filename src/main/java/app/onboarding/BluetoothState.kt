/*
 * Seeds a Compose int state with the adapter's current state and hands it, with the context, to an
 * effect, so later changes can reach the value while the caller stays composed.
 */
package app.onboarding

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.IntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.onboarding3.BluetoothStateEffect

/**
 * The Bluetooth adapter's state (BluetoothAdapter.STATE_ON 12, STATE_OFF 10, ...), kept up to date
 * while the caller is composed.
 */
@Composable
fun rememberBluetoothState(): IntState {
    val context = LocalContext.current
    val state = remember {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        // With no Bluetooth service or adapter, the state starts at STATE_OFF. remember has no
        // keys, so the adapter is read only on first composition.
        mutableIntStateOf(adapter?.state ?: BluetoothAdapter.STATE_OFF)
    }
    // The effect is keyed on context, so a new context disposes it and runs it again.
    DisposableEffect(context, effect = BluetoothStateEffect(context, state))
    return state
}
