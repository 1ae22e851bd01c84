/*
 * Unregisters a BluetoothStateReceiver from the context that registered it when the Compose effect
 * is disposed. A second dispose() on the same receiver would throw, because unregisterReceiver
 * rejects receivers that are not registered.
 */
package app.onboarding3;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectResult;

public final class ReceiverDisposable implements DisposableEffectResult {

    public final Context context;
    public final BluetoothStateReceiver receiver;

    public ReceiverDisposable(final Context context, final BluetoothStateReceiver receiver) {
        super();
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void dispose() {
        this.context.unregisterReceiver(this.receiver);
    }
}
