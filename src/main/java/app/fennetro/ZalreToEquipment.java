/*
 * Base for the ANT+ equipment classes. It holds the Android context, the device number, the
 * failure listener and the feature maps, and supplies empty session and reset defaults plus
 * slope-coefficient lookup. Subclasses fill features in their constructors, call super.disconnect
 * before closing plugin handles, and use findCoefficient when estimating power. SensorType pairs
 * each supported ANT+ profile with an id, a plugin DeviceType and a search priority.
 */
package app.fennetro;

import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.jalrilia.equipment.Equipment2;
import com.jalrilia.equipment.EquipmentCore.EquipmentFeature;
import com.jalrilia.equipment.EquipmentMapper;
import app.sensor.SlopeCoefficient;

import java.util.HashMap;

public class ZalreToEquipment extends Equipment2 {

    /**
     * Cleared by release; subclasses pass it to the plugin access requests.
     */
    public Context context;
    public final int deviceNumber;
    /** Hears of a missing plugin or adapter (an equipment.EquipmentListener). */
    public EquipmentMapper listener;
    /** What the sensor reports, in the map that hasFeature reads, and the features it is chosen for. */
    public final HashMap<EquipmentFeature, Boolean> features = mSender;
    /**
     * Filled separately from features; only PowerEquipment marks power as primary.
     */
    public final HashMap<EquipmentFeature, Boolean> primaryFeatures = new HashMap<>();

    public enum SensorType {
        BIKE_CADENCE(12, DeviceType.BIKE_CADENCE, 4),
        BIKE_POWER(15, DeviceType.BIKE_POWER, 5),
        BIKE_SPEED_CADENCE(13, DeviceType.BIKE_SPDCAD, 2),
        BIKE_SPEED(54, DeviceType.BIKE_SPD, 2),
        FEC_BIKE(11, DeviceType.FITNESS_EQUIPMENT, 2),
        HEART_RATE_SENSOR(25, DeviceType.HEARTRATE, 6);

        public final DeviceType deviceType;
        public final int searchPriority;

        SensorType(int deviceTypeId, DeviceType deviceType, int searchPriority) {
            this.deviceTypeId = deviceTypeId;
            this.deviceType = deviceType;
            this.searchPriority = searchPriority;
        }

        public final int deviceTypeId;
    }

    public ZalreToEquipment(Context context, int deviceNumber) {
        this.context = context;
        this.deviceNumber = deviceNumber;
    }

    /** The speed-to-power fit whose slope range holds slope; null when none does. */
    public SlopeCoefficient findCoefficient(float slope) {
        // A linear scan in list order with inclusive bounds, so where ranges share a boundary the
        // earlier entry wins: for example, [-2,2] and [2,6] at slope 2 return the first. A null
        // list throws NullPointerException, which BikeCadenceEquipment avoids by checking first.
        for (SlopeCoefficient coefficient : slopeCoefficients) {
            if (slope >= coefficient.slopeMin && slope <= coefficient.slopeMax) return coefficient;
        }
        return null;
    }

    @Override
    public void stopSession() {

    }

    @Override
    public void resetCounters() {

    }

    @Override
    public void resetDetection() {

    }

    @Override
    public void disconnect() {
        // connected is already false when notifyDisconnected runs; the cadence state receiver
        // reads it to gate later events.
        connected = false;
        notifyDisconnected();
    }

    @Override
    public final void release() {

        // After release, a later connect would pass a null context to the plugin request.
        this.context = null;
    }
}
