package app.onboarding3

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableIntState

/**
 * Writes each Bluetooth adapter state that the system broadcasts (10 off, 12 on) into [stateHolder].
 */
class BluetoothStateReceiver(private val stateHolder: MutableIntState) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        stateHolder.intValue = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
    }
}
