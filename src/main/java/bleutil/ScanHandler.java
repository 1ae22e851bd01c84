package bleutil;

import android.os.Handler;
import android.os.Looper;

/** Runs a scan's timeout on the main thread. */
public class ScanHandler extends Handler {
    public ScanHandler() {
        super(Looper.getMainLooper());
    }
}
