/*
 * Builds an elliptical on the FTMS connection, which does all the Bluetooth work; the constructor
 * declares power, speed, cadence and heart rate as supported, sets the type to elliptical and
 * marks the device ready.
 */
package app.bluetooth.discovery;

import android.content.Context;

import com.jalrilia.equipment.Equipment2;

public final class EllipticalEquipment extends FtmsEquipment {

    public EllipticalEquipment(Context context, String address) {
        super(context, address);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_POWER, true);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_SPEED, true);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_CADENCE, true);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_HEART_RATE, true);

        this.equipmentType = Equipment2.EquipmentType.TYPE_ELLIPTICAL;
        this.ready = true;
    }
}
