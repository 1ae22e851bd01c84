/*
 * Gives KevkettDevice the elliptical setup: it fills mReceiver and mSender with the same features
 * as the bike variant and marks the device controllable. The type it sets keeps setFeature from
 * writing speed.
 */
package app.bluetooth.discovery;

import android.content.Context;

import com.jalrilia.equipment.Equipment;

public final class KevkettElliptical
extends KevkettDevice {
    public KevkettElliptical(Context context, String address) {
        super(context, address);
        this.mReceiver.put(Equipment.EquipmentFeature.FEATURE_SLOPE, true);
        this.mReceiver.put(Equipment.EquipmentFeature.FEATURE_SPEED, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_SPEED, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_CADENCE, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_SLOPE, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_HEART_RATE, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_POWER, true);
        // Any type other than TYPE_BIKE makes KevkettDevice.setFeature skip the speed write.
        this.equipmentType = Equipment.EquipmentType.TYPE_ELLIPTICAL;
        this.isControllable = true;
    }
}
