/*
 * Gives KevkettDevice the bike setup: slope and speed go into mReceiver, and speed, cadence,
 * slope, heart rate and power go into mSender. It marks the device as controllable; all Bluetooth
 * behaviour comes from the parent.
 */
package app.bluetooth.discovery;

import android.content.Context;

import com.jalrilia.equipment.Equipment;

public final class KevkettBike
        extends KevkettDevice {
    public KevkettBike(Context context, String address) {
        super(context, address);
        this.mReceiver.put(Equipment.EquipmentFeature.FEATURE_SLOPE, true);
        this.mReceiver.put(Equipment.EquipmentFeature.FEATURE_SPEED, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_SPEED, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_CADENCE, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_SLOPE, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_HEART_RATE, true);
        this.mSender.put(Equipment.EquipmentFeature.FEATURE_POWER, true);
        // TYPE_BIKE is the one type for which KevkettDevice.setFeature also writes speed to the
        // device.
        this.equipmentType = Equipment.EquipmentType.TYPE_BIKE;
        this.isControllable = true;
    }
}
