/*
 * A KevkettDevice that registers no features and sets no equipment type itself.
 */
package app.bluetooth.discovery;

import android.content.Context;

public final class KevkettGenericDevice
        extends KevkettDevice {
    public KevkettGenericDevice(Context context, String address) {
        super(context, address);
    }
}
