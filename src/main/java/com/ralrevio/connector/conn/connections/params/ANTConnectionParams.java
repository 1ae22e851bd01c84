/*
 * ANT connection parameters add an ANT connection type to ConnectionParams, which picks the
 * concrete subclass when params are rebuilt from JSON. The create factory reads the stored type
 * key, maps it to the enum, builds the sensor subclass from the same JSON and passes it through
 * migrateConnectionParams. The toJson method writes that key after the superclass fields, so its
 * output carries what create reads back. The equals and hashCode methods both extend the
 * superclass result with the connection type, keeping them consistent.
 */
package com.ralrevio.connector.conn.connections.params;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.connector.HardwareConnectorTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the parameters required to connection to a HardwareConnector Device over ANT
 * 
 * @see ConnectionParams
 * @see ANTSensorConnectionParams
 */
public abstract class ANTConnectionParams extends ConnectionParams {

    private static final String KEY_ANT_CONNECTION_TYPE_ID = "antConnectionTypeId";

    /**
     * The Ant Connection Type ie. Sensor
     */
    public enum AntConnectionType {
        /** Ant {@link ANTSensorConnectionParams} */
        SENSOR("SENSOR");

        /**
         * Cached because values() returns a new array on every call.
         */
        public static final AntConnectionType[] VALUES = AntConnectionType.values();

        /**
         * Case-sensitive linear scan: "SENSOR" gives SENSOR, while "sensor" or any unknown key
         * gives null.
         */
        @Nullable
        public static AntConnectionType fromKey(@NonNull String key) {
            for (AntConnectionType serviceType : VALUES) {
                if (serviceType.getKey().equals(key)) {
                    return serviceType;
                }
            }
            return null;
        }

        @NonNull
        private final String key;

        private AntConnectionType(@NonNull String key) {
            this.key = key;
        }

        @NonNull
        public String getKey() {
            return key;
        }
    }

    @NonNull
    private final AntConnectionType mAntConnectionType;

    public ANTConnectionParams(@NonNull HardwareConnectorTypes.NetworkType networkType,
            @NonNull HardwareConnectorTypes.SensorType sensorType,
            @NonNull String name, @NonNull AntConnectionType antConnectionType) {
        super(networkType, sensorType, name);
        this.mAntConnectionType = antConnectionType;
    }

    public ANTConnectionParams(@NonNull AntConnectionType antConnectionType, @NonNull JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        this.mAntConnectionType = antConnectionType;
    }

    /**
     * Builds the params from JSON; a {@link JSONException} is thrown on without being declared.
     */
    @NonNull
    public static ANTConnectionParams create(@NonNull JSONObject jsonObject) {
        try {
            // The getString call throws JSONException when the key is absent.
            final String antConnectionTypeKey = jsonObject.getString(KEY_ANT_CONNECTION_TYPE_ID);
            if (antConnectionTypeKey == null) {
                throw new JSONException("Missing antConnectionTypeId");
            }
            final AntConnectionType antConnectionType = AntConnectionType.fromKey(antConnectionTypeKey);
            if (antConnectionType == null) {
                throw new JSONException("Invalid antConnectionTypeId " + antConnectionTypeKey);
            }

            // An enum constant with no branch here fails with an AssertionError naming it, not a
            // JSONException.
            switch (antConnectionType) {
                case SENSOR:
                    return migrateConnectionParams(new ANTSensorConnectionParams(antConnectionType, jsonObject));
                default:
                    throw new AssertionError(antConnectionType.name());
            }
        } catch (Throwable e) {
            // Rethrows any failure, including a JSONException from the subclass constructor, with
            // its original type even though this method declares none.
            throw sneakyThrow(e);
        }
    }

    /**
     * Rebuilds Shimano Di2 params read over ANT through the sensor constructor
     */
    @NonNull
    private static ANTConnectionParams migrateConnectionParams(@NonNull ANTSensorConnectionParams connParams) {
        // Rebuilds only when both the product type and the ANT network type match; the new object
        // then takes its network type from the ANT sensor type instead of the JSON, and keeps
        // device number, transmission type, name and sensor type.
        if (connParams.getProductType() == ProductType.SHIMANO_DI2
                && connParams.getNetworkType() == HardwareConnectorTypes.NetworkType.ANT) {
            return new ANTSensorConnectionParams(connParams.getDeviceNumber(), connParams.getTransmissionType(),
                    connParams.getName(), connParams.getANTSensorType(), connParams.getSensorType());
        }

        return connParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class check after super.equals makes different subclasses unequal even when the
        // shared fields match.
        if (!super.equals(o)) return false;
        if (getClass() != o.getClass()) return false;

        ANTConnectionParams that = (ANTConnectionParams) o;

        if (mAntConnectionType != that.mAntConnectionType) return false;

        return true;
    }

    @NonNull
    public AntConnectionType getAntConnectionType() {
        return mAntConnectionType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + mAntConnectionType.hashCode();
        return result;
    }

    @CallSuper
    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put(KEY_ANT_CONNECTION_TYPE_ID, mAntConnectionType.getKey());
        return jsonObject;
    }

    /** Rethrows any throwable, checked or not, without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler accepts throwing a checked exception here; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
