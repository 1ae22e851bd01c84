package app.fennetro;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;
import com.jalrilia.equipment.EquipmentCore.EquipmentFeature;
import com.jalrilia.equipment.EquipmentCore.EquipmentMode;

import java.math.BigDecimal;

/**
 * An ANT+ fitness equipment (FE-C) trainer, by its device number (code 11): its general data give
 * the speed (FitnessEquipmentListener); the training's slope, with the rider's level steps over
 * it, is sent as the trainer's track resistance.
 */
public final class FitnessEquipmentDevice extends ZalreToEquipment {

    public AntPlusFitnessEquipmentPcc pcc = null;

    public PccReleaseHandle<AntPlusFitnessEquipmentPcc> releaseHandle = null;

    /** The general data's distance, as FitnessEquipmentListener keeps it. */
    public int eventCount;

    /** The rolling resistance coefficient sent with each grade. */
    public final BigDecimal rollingResistance = BigDecimal.valueOf(0.004);

    public final AntPluginPcc.IPluginAccessResultReceiver<AntPlusFitnessEquipmentPcc> accessReceiver = (result, resultCode, deviceState) -> {
        if (resultCode != RequestAccessResult.SUCCESS) return;
        pcc = result;
        notifyConnected();
        notifyReady();
        pcc.subscribeGeneralFitnessEquipmentDataEvent(new FitnessEquipmentListener(this));
    };

    /** SEARCHING and DEAD lose the trainer (DEAD drops the channel); TRACKING finds it again. */
    public final AntPluginPcc.IDeviceStateChangeReceiver deviceStateReceiver = deviceState -> {
        if (deviceState == DeviceState.TRACKING) {
            notifyConnected();
            notifyReady();
        } else if (deviceState == DeviceState.SEARCHING || deviceState == DeviceState.DEAD) {
            notifyDisconnected();
            if (deviceState == DeviceState.DEAD) pcc = null;
        }
    };

    public FitnessEquipmentDevice(Context context, int deviceNumber) {
        super(context, deviceNumber);
        mode = EquipmentMode.INTERACTIVE;
        features.put(EquipmentFeature.FEATURE_SPEED, true);
        mReceiver.put(EquipmentFeature.FEATURE_SLOPE, true);
        isInitialized = true;
    }

    /** Hands the trainer's speed (km/h) on: its general data give no other reading. */
    public static void publishData(FitnessEquipmentDevice owner) {
        owner.publishData((short) -1, -1f, -1f, -1, -1, owner.speed, (short) -1);
    }

    @Override
    public void connect() {
        releaseHandle = AntPlusFitnessEquipmentPcc.requestNewOpenAccess(context, deviceNumber, 0, accessReceiver, deviceStateReceiver, null);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (releaseHandle != null) releaseHandle.close();
    }

    @Override
    public void setFeature(EquipmentFeature feature, float value) {
        super.setFeature(feature, value);
        if (feature == EquipmentFeature.FEATURE_SLOPE) writeGrade(slope + levelOffset);
    }

    /** The rider's step: one percent of grade over the training's slope, which its next slopes keep (setFeature). */
    @Override
    public void increaseLevel() {
        levelOffset += 1f;
        writeGrade(slope + levelOffset);
    }

    @Override
    public void decreaseLevel() {
        levelOffset -= 1f;
        writeGrade(slope + levelOffset);
    }

    /** The trainer brakes as on a road of this grade (%). */
    public void writeGrade(float grade) {
        if (pcc != null) pcc.getTrainerMethods().requestSetTrackResistance(BigDecimal.valueOf(grade), rollingResistance, null);
    }
}
