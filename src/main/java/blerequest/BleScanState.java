package blerequest;

import android.bluetooth.BluetoothAdapter;

import bleannotation.ImplementedBy;
import blescan.ScanManager;
import bleutil.ScanHandler;

import com.xm.fit.fsble.ble.callback.BleScanCallback;

/** One scan: its callback, the adapter it runs on, and the handler that stops it on time. */
@ImplementedBy(BleScanState.class)
public class BleScanState {

    public BleScanCallback scanCallback;
    public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public volatile boolean scanning;
    public final ScanHandler handler = new ScanHandler();

    /** Cancels the pending timeout and leaves the shared session; the callback hears onStop. */
    public void stop() {
        handler.removeCallbacksAndMessages("stop_token");
        if (ScanManager.currentSession != null) {
            ScanManager.currentSession.unregister(this);
        }
        if (scanning) {
            scanning = false;
            if (scanCallback != null) {
                scanCallback.onStop();
            }
        }
    }
}
