/*
 * Bike variant of the BLE equipment: its constructor sets the bike type, turns on the slope
 * feature and marks it initialized.
 */
package equipment.ble;

import android.content.Context;

import com.jalrilia.equipment.Equipment2;

public final class BleBikeEquipment extends BleEquipment {
    public BleBikeEquipment(Context context, String address) {
        super(context, address);
        setType(Equipment2.EquipmentType.TYPE_BIKE);
        features.put(Equipment2.EquipmentFeature.FEATURE_SLOPE, Boolean.TRUE);
        isInitialized = true;
    }
}
