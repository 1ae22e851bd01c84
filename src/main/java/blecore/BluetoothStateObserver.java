/*
 * Holds the adapter's last reported state, which StateReceiver feeds from ACTION_STATE_CHANGED
 * broadcasts. When the state goes off or starts turning off, it looks up the registered
 * BleScanState and stops it. The receiver holds its observer weakly, so once the observer is
 * collected, broadcasts are ignored.
 */
package blecore;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import blerequest.BleScanState;
import registry.ImplementationRegistry;

import java.lang.ref.WeakReference;

/** Follows the adapter's state; a scan running when the adapter turns off is stopped. */
public class BluetoothStateObserver {

    public StateReceiver receiver;
    /**
     * This stays ERROR until the first state broadcast arrives.
     */
    public int state = BluetoothAdapter.ERROR;

    void onStateChanged(int newState) {
        state = newState;
        if (newState == BluetoothAdapter.STATE_OFF || newState == BluetoothAdapter.STATE_TURNING_OFF) {
            // The registry may hold nothing or another type for this key, and the instanceof check
            // skips both cases.
            Object scan = ImplementationRegistry.get(BleScanState.class);
            if (scan instanceof BleScanState) {
                ((BleScanState) scan).stop();
            }
        }
    }

    public static class StateReceiver extends BroadcastReceiver {
        public WeakReference<BluetoothStateObserver> observerRef;

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothStateObserver observer = observerRef == null ? null : observerRef.get();
            if (observer != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A broadcast without the state extra reports ERROR, which stops no scan.
                observer.onStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            }
        }
    }
}
