/*
 * RowingDevice subclass that only passes its context and name up to the parent constructor.
 */
package app.ble;

import android.content.Context;

public final class ScopedContextView extends RowingDevice {
    public ScopedContextView(Context context, String name) {
        super(context, name);
    }
}
