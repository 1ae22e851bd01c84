package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

/**
 * Does not extend Capability; replies come through Listener.
 */
public interface KickrCfg {

    /**
     * Codes start at 0x01, so fromCode(0) returns null; the highest code is 0x06.
     */
    public enum KickrFeature {
        CONSUME_ANT_CADENCE(0x01),

        REGULATE_POWER_FROM_ANT(0x02),

        ERG_MODE_SPEED_SIMULATION(0x03),

        SIMULATE_SPEED_FROM_DOWNHILL(0x04),

        POWER_FROM_STRAIN_GAUGE(0x05),

        ERG_MODE_POWER_SMOOTHING(0x06),

        ;

        public static final KickrFeature[] VALUES = values();

        /**
         * Built once below; a duplicate code fails class initialization.
         */
        private static SparseArray<KickrFeature> CODE_LOOKUP = new SparseArray<>();

        static {
            for (KickrFeature kickrFeature : VALUES) {
                if (CODE_LOOKUP.indexOfKey(kickrFeature.code) >= 0) {
                    throw new AssertionError("Non unique code " + kickrFeature.code);
                }
                CODE_LOOKUP.put(kickrFeature.code, kickrFeature);
            }
        }

        public static KickrFeature fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        KickrFeature(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * The feature replies carry the KickrFeature, so one listener can serve requests for several
     * features.
     */
    public interface Listener {

        // Response to sendAssignDeviceInfo
        void onAssignDeviceInfoResponse(boolean success);

        // Response to sendGetDeviceInfo
        void onGetDeviceInfoResponse(boolean success, BikeTrainer.DeviceInfo deviceInfo);

        // Response to sendGetKickrFeatureEnabled
        void onGetKickrFeatureRsp(boolean success, KickrFeature kickrFeature, boolean enabled);

        // Response to sendSetKickrFeatureEnabled
        void onSetKickrFeatureRsp(boolean success, KickrFeature kickrFeature, boolean enabled);

    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    double getBrakeStrengthFactor();

    BikeTrainer.DeviceInfo getDeviceInfo();

    Boolean isKickrFeatureEnabled(KickrFeature kickrFeature);

    /**
     * Returns void, so unlike the other send methods it gives no sent flag; the answer arrives
     * only via onGetDeviceInfoResponse.
     */
    void sendGetDeviceInfo();

    // Sends a command to the KICKR to reboot the system.
    boolean sendRebootRequest();

    boolean sendGetBrakeStrengthFactor();

    // Used to control the amount of braking.
    boolean sendSetBrakeStrengthFactor(double percentage);

    /**
     * Assign a firmware device information structure.
     * <p>
     * The result is returned through {@link KickrCfg.Listener#onAssignDeviceInfoResponse(boolean)}
     *
     * @return true if the request was sent.
     */
    boolean sendAssignDeviceInfo(long f9Structure, long timestamp);

    /**
     * Tell the KICKR to enable or disable one of the features listed in the enum above.
     */
    boolean sendSetKickrFeatureEnabled(KickrFeature kickrFeature, boolean enable);

    /**
     * Retrieve the KICKR feature enable status.
     */
    boolean sendGetKickrFeatureEnabled(KickrFeature kickrFeature);

}
