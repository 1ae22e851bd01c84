package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

/**
 * Unlike Battery and GearSelection, this interface does not extend Capability.
 */
public interface Kickr {

    /**
     * Compare with == before using the number. Arithmetic on the sentinel can overflow; for
     * example, MIN_VALUE - 1 wraps to MAX_VALUE.
     */
    public static final int KICKR_UNKNOWN_INT = Integer.MIN_VALUE;

    /**
     * Declared alphabetically, so ordinals do not follow codes. ERG is ordinal 0 but code 0x02,
     * and NONE is ordinal 2 but code 0.
     */
    public enum BikeTrainerMode {
        ERG(0x02),
        FTP(0x05),
        NONE(0X00),
        RESISTANCE(0X04),
        SIM(0X03),
        STANDARD(0x01),
        ;

        public static final BikeTrainerMode[] VALUES = values();

        /**
         * Built once below; fromCode returns null for codes with no mode, such as 0x06.
         */
        private static SparseArray<BikeTrainerMode> CODE_LOOKUP = new SparseArray<>();

        static {
            // A duplicate code throws at class initialization, so a clash shows up on first use of
            // the enum.
            for (BikeTrainerMode bikeTrainerMode : VALUES) {
                if (CODE_LOOKUP.indexOfKey(bikeTrainerMode.code) >= 0) {
                    throw new AssertionError("Non unique code " + bikeTrainerMode.code);
                }
                CODE_LOOKUP.put(bikeTrainerMode.code, bikeTrainerMode);
            }
        }

        public static BikeTrainerMode fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        BikeTrainerMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Only three helpers exist; test SIM, FTP and NONE with ==.
         */
        public boolean isErg() {
            return this == ERG;
        }

        public boolean isRes() {
            return this == RESISTANCE;
        }

        public boolean isStd() {
            return this == STANDARD;
        }
    }

    /**
     * Each callback answers the send method named in its comment. A true return from that send
     * only means the request went out.
     */
    public interface Listener {

        // Response to sendGetBikeTrainerMode
        void onGetBikeTrainerModeResponse(boolean success, BikeTrainerMode bikeTrainerMode);

        void onSetBikeTrainerModeResponse(boolean success, BikeTrainerMode bikeTrainerMode);

        // Response to sendSetSimModeGrade
        void onSetSimModeGradeResponse(boolean success);

        // Response to sendSetSimModeRollingResistance
        void onSetSimModeRollingResistanceResponse(boolean success);

        // Response to sendSetSimModeWindResistance
        void onSetSimModeWindResistanceResponse(boolean success);

        // Response to sendSetSimModeWindSpeed
        void onSetSimModeWindSpeedResponse(boolean success);

        // Response to sendSetWheelCircumference
        void onSetWheelCircumferenceResponse(boolean success);
    }

    /**
     * Listeners added here receive every callback above.
     */
    void addListener(Listener listener);

    void removeListener(Listener listener);

    /**
     * Call this method to grab the current state of the bikeTrainerMode.
     *
     * @return true if the request was sent
     */
    boolean sendGetBikeTrainerMode();

    /**
     * Call this method to return the cached
     * bike trainer value from the device.
     * <p>
     * To retrieve the actual bike trainer mode from the device,
     * call {@link #sendGetBikeTrainerMode()} first.
     *
     * @return the {@link BikeTrainerMode}
     * @see #sendSetStandardMode(int standardModeLevel)
     */
    BikeTrainerMode getBikeTrainerMode();

    /**
     * Get the level of the standard mode.
     *
     * @return the level or {@link #KICKR_UNKNOWN_INT}
     * @see #sendGetBikeTrainerMode()
     */
    int getStandardModeLevel();

    /**
     * Sets the standard mode level.
     *
     * @param standardModeLevel the standard mode level
     * @return true if the request was sent
     * @see #getStandardModeLevel()
     */
    boolean sendSetStandardMode(int standardModeLevel);

    /**
     * Call this method to return the cached sim mode value from the device.
     * <p>
     * To retrieve the actual sim mode from the device,
     * call {@link #sendGetBikeTrainerMode()} first.
     *
     * @return the slope
     * @see #sendSetSimModeGrade(float)
     */
    float getSimModeGrade();

    /**
     * Set the slope to be used when the mode is changed to sim
     *
     * @param slope the slope to send
     * @return true if the request was sent to the device queue
     */
    boolean sendSetSimModeGrade(float slope);

    /**
     * Call this method to return the cached sim mode value from the device.
     * <p>
     * To retrieve the actual sim mode from the device,
     * call {@link #sendGetBikeTrainerMode()} first.
     *
     * @return the resistance
     * @see #sendSetResistanceMode(float)
     */
    float getResistanceModeResistance();

    /**
     * @param resistance the resistance
     * @return true if the request was sent
     */
    boolean sendSetResistanceMode(float resistance);

    /**
     * Call this method to return the cached erg mode power.
     *
     * @return the erg mode power
     * @see #sendSetErgMode(int)
     */
    int getErgModePower();

    /**
     * @param watts the amount for the ERG mode.
     * @return true if the request was sent
     */
    boolean sendSetErgMode(int watts);

    /**
     * Call this method to set the wheel circumference.
     * <p>
     * The result is returned in
     * {@link Listener#onSetWheelCircumferenceResponse(boolean)}
     *
     * @param wheelCircumference the wheel circumference
     * @return true if the request was sent
     * @see #getWheelCircumference()
     * @see #sendSetSimMode(float, float, float)
     */
    boolean sendSetWheelCircumference(float wheelCircumference);

    /**
     * Returns the cached wheelCircumference
     * but it should not be considered valid until the
     * {@link Listener#onSetWheelCircumferenceResponse(boolean)}
     * listener is invoked after a call to
     * {@link #sendSetWheelCircumference(float)}
     *
     * @return the wheel circumference
     */
    float getWheelCircumference();

    /**
     * Construct a simulation packet based on current environment data.
     *
     * @param weightKg               the combined weight of the user and bicycle
     * @param windSpeedKph           the wind speed
     * @param rollingResistanceCoeff the rolling resistance coefficient (varies on terrain)
     * @return true if the request was sent
     */
    boolean sendSetSimMode(float weightKg, float windSpeedKph, float rollingResistanceCoeff);

    /**
     * Call this method to set the weight.
     *
     * @param weight the weight of the device user
     * @return true if the request was sent
     * @see #getSimModeWeight()
     */
    boolean sendSetSimModeWeight(float weight);

    /**
     * Call this method to get the "weight" simulation mode value from the device.
     * <p>
     * To retrieve the actual sim mode from the device,
     * call {@link #sendGetBikeTrainerMode()} first.
     *
     * @return the weight used by the sim mode
     * @see #sendSetSimModeWeight(float)
     */
    float getSimModeWeight();

    /**
     * Call this method to set the wind speed (headwind if positive, tailwind if negative).
     *
     * @param speed the headwind (or tailwind) speed
     * @return true if the request was sent
     * @see #getSimModeWindSpeed()
     */
    boolean sendSetSimModeWindSpeed(float speed);

    /**
     * Call this method to get the "wind speed" simulation mode value from the device.
     * <p>
     * To retrieve the actual sim mode from the device,
     * call {@link #sendGetBikeTrainerMode()} first.
     *
     * @return the wind speed used by the sim mode
     * @see #sendSetSimModeWindSpeed(float)
     */
    float getSimModeWindSpeed();

    /**
     * Call this method to set the rolling resistance coefficient.
     *
     * @param coefficient coefficient of rolling resistance
     * @return true if the request was sent
     * @see #getSimModeRollingResistanceCoefficient()
     */
    boolean sendSetSimModeRollingResistance(float coefficient);

    /**
     * Call this method to get the rolling resistance coefficient simulation mode value from the device.
     * <p>
     * To retrieve the actual sim mode from the device,
     * call {@link #sendGetBikeTrainerMode()} first.
     *
     * @return the resistance coefficient used by the sim mode
     * @see #sendSetSimModeRollingResistance(float)
     */
    float getSimModeRollingResistanceCoefficient();

    /**
     * Call this method to set the wind resistance coefficient.
     *
     * @param coefficient coefficient of wind resistance
     * @return true if the request was sent
     * @see #getSimModeWindResistanceCoefficient()
     */
    boolean sendSetSimModeWindResistance(float coefficient);

    /**
     * Call this method to get the wind resistance coefficient simulation mode value from the device.
     * <p>
     * To retrieve the actual sim mode from the device,
     * call {@link #sendGetBikeTrainerMode()} first.
     *
     * @return the resistance coefficient used by the sim mode
     * @see #sendSetSimModeWindResistance(float)
     */
    float getSimModeWindResistanceCoefficient();

}
