package com.ralrevio.connector.conn.connections.params;

import androidx.annotation.NonNull;

import util.StringFormatter;

import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the parameters required to connection to an Ant Sensor
 * 
 * @see ConnectionParams
 * @see ANTConnectionParams
 */
public class ANTSensorConnectionParams extends ANTConnectionParams {

    private static final String KEY_ANT_SENSOR_TYPE_ID = "antSensorTypeSerialized";

    private static final String KEY_DEVICE_NUMBER = "deviceNumber";

    private static final String KEY_TRANSMISSION_TYPE = "transmissionType";

    /**
     * Used as the transmission type when the JSON has none.
     */
    public static final int TRANSMISSION_TYPE_WILDCARD = 0;

    /** Transmission type used, together with bike power, to identify a likely KICKR */
    private static final int KICKR_TRANSMISSION_TYPE = 0xA5;

    @NonNull
    private final ANTSensorType mAntSensorType;

    private final int mDeviceNumber;

    private final int mTransmissionType;

    /**
     * Construct with required args
     * 
     * @param deviceNumber The Ant Sensor's Device Number
     * @param transmissionType The Ant Sensor's transmission type
     * @param name The Ant DeviceId's name
     * @param antSensorType The {@link ANTSensorType} of this connection
     * @param sensorType The {@link HardwareConnectorTypes.SensorType} of this connection
     */
    public ANTSensorConnectionParams(int deviceNumber, int transmissionType, @NonNull String name,
                                     @NonNull ANTSensorType antSensorType,
                                     @NonNull HardwareConnectorTypes.SensorType sensorType) {
        // The network type is taken from the ANT sensor type rather than passed in, so it always
        // matches that sensor type.
        super(antSensorType.getNetworkType(), sensorType, name, AntConnectionType.SENSOR);
        this.mAntSensorType = antSensorType;
        this.mDeviceNumber = deviceNumber;
        this.mTransmissionType = transmissionType;
    }

    /**
     * Both conditions must hold, so transmission type 0xA5 (165) alone does not mark a KICKR
     * without a bike-power sensor type.
     */
    private boolean isLikelyKickr() {
        return this.mTransmissionType == KICKR_TRANSMISSION_TYPE
                && this.mAntSensorType.getGenericProductType() == ProductType.GENERIC_BIKE_POWER;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        if (getClass() != o.getClass()) return false;

        ANTSensorConnectionParams that = (ANTSensorConnectionParams) o;

        // Transmission type is left out of equality, hashCode and getId, so two params that differ
        // only in it count as the same device.
        if (mAntSensorType != that.mAntSensorType) return false;
        if (mDeviceNumber != that.mDeviceNumber) return false;

        return true;
    }

    @NonNull
    public ANTSensorType getANTSensorType() {
        return mAntSensorType;
    }

    @Override
    public int getAntId() {
        // The ANT id is the device number.
        return getDeviceNumber();
    }

    @NonNull
    public ANTSensorType getAntSensorType() {
        return mAntSensorType;
    }

    /**
     * @return the ANT Sensor's DeviceNumber
     */
    public int getDeviceNumber() {
        return mDeviceNumber;
    }

    @NonNull
    @Override
    public Collection<Capability.CapabilityType> getExpectedCapabilities() {
        return mAntSensorType.getExpectedCapabilities();
    }

    @Override
    @NonNull
    public String getId() {
        // Joins the network key, sensor type key and device number with hyphens. For example,
        // device number 12345 makes the id end in "-12345".
        return getNetworkType().getKey() + "-" + mAntSensorType.getKey() + "-" + getDeviceNumber();
    }

    @NonNull
    @Override
    public ProductType getProductType() {
        // A likely KICKR reports WAHOO_KICKR in place of the sensor type's generic product type.
        if (isLikelyKickr()) {
            return ProductType.WAHOO_KICKR;
        }
        return mAntSensorType.getGenericProductType();
    }

    public int getTransmissionType() {
        return mTransmissionType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mAntSensorType.hashCode();
        result = 31 * result + mDeviceNumber;
        return result;
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put(KEY_ANT_SENSOR_TYPE_ID, mAntSensorType.getKey());
        jsonObject.put(KEY_DEVICE_NUMBER, mDeviceNumber);
        // Written even though equality ignores it, so a JSON round trip keeps the transmission
        // type.
        jsonObject.put(KEY_TRANSMISSION_TYPE, mTransmissionType);
        return jsonObject;
    }

    @Override
    @NonNull
    public String toString() {
        return "ANTSensorConnectionParams [" + mAntSensorType + ":" + mDeviceNumber + " trans=" + mTransmissionType + "]";
    }

    /**
     * Required by the {@link ANTConnectionParams} factory method
     *
     * @see ANTConnectionParams#create(JSONObject)
     * @param jsonObject {@link JSONObject} that contains the required parameters for this constructor
     * @throws JSONException if a {@link JSONException} occurs when parsing the provided {@link JSONObject}
     */
    public ANTSensorConnectionParams(@NonNull AntConnectionType antConnectionType,
            @NonNull JSONObject jsonObject) throws JSONException {
        super(antConnectionType, jsonObject);

        // getString and getInt throw JSONException on a missing key, so the sensor type and device
        // number are required, unlike the transmission type.
        final String antSensorTypeKey = jsonObject.getString(KEY_ANT_SENSOR_TYPE_ID);
        final ANTSensorType type = ANTSensorType.fromKey(antSensorTypeKey);

        // An unknown sensor type key fails the parse rather than leaving the type null.
        if (type == null) {
            throw new JSONException(StringFormatter.format(antSensorTypeKey, "Invalid antSensorTypeKey "));
        }

        this.mAntSensorType = type;
        this.mDeviceNumber = jsonObject.getInt(KEY_DEVICE_NUMBER);

        int tTypeTemp = TRANSMISSION_TYPE_WILDCARD;
        try {
            // A value that is present but not numeric also lands in the catch and falls back to
            // the wildcard.
            tTypeTemp = jsonObject.getInt(KEY_TRANSMISSION_TYPE);
        } catch (JSONException e) {
            // missing transmission type falls back to the wildcard
        }

        this.mTransmissionType = tTypeTemp;
    }

}
