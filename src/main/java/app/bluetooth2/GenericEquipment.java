/*
 * BluetoothEquipment with no type, features or target logic of its own.
 */
package app.bluetooth2;

import android.content.Context;

public final class GenericEquipment extends BluetoothEquipment {

    public GenericEquipment(Context ctx, String address) {
        super(ctx, address);
    }
}
