/*
 * Works as the body of a Compose DisposableEffect. Each call registers a BluetoothStateReceiver
 * for adapter state-change broadcasts that feeds the shared MutableIntState, then returns a
 * ReceiverDisposable built from the same context and receiver.
 */
package app.onboarding3

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState

class BluetoothStateEffect(
    private val context: Context,
    private val stateHolder: MutableIntState
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {

        val filter = IntentFilter(
            BluetoothAdapter.ACTION_STATE_CHANGED
        )

        val receiver = BluetoothStateReceiver(stateHolder)

        // Null permission and scheduler mean any sender is accepted and onReceive runs on the main
        // thread.
        context.registerReceiver(receiver, filter, null, null)

        return ReceiverDisposable(context, receiver)
    }
}
