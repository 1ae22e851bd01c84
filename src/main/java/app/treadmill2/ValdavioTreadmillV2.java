/*
 * Same SDK-driven treadmill, but its constructor marks slope as supported, makes it controllable,
 * sets the treadmill equipment type and turns off auto-connect.
 */
package app.treadmill2;

import android.content.Context;

import com.jalrilia.equipment.Equipment2;

public final class ValdavioTreadmillV2 extends ValdavioTreadmill {
    public ValdavioTreadmillV2(Context context, int modelId, String macAddress) {
        super(context, modelId, macAddress);
        this.supportedFeatures.put(Equipment2.EquipmentFeature.FEATURE_SLOPE, Boolean.TRUE);
        this.controllable = true;
        this.equipmentType = Equipment2.EquipmentType2.TYPE_TREADMILL;
        this.autoConnect = false;
    }
}
