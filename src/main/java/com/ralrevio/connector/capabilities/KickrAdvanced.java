package com.ralrevio.connector.capabilities;

/**
 * Does not extend Capability. Results arrive on Listener, and the cached getters return boxed
 * types or TiltMode, so they can return null.
 */
public interface KickrAdvanced {

    /**
     * Tags each Listener callback. On SET_FAILED or GET_FAILED, the Listener docs allow the value
     * to be null.
     */
    enum KickrAdvancedEventType {
        EVENT,
        SET_SUCCESS,
        SET_FAILED,
        GET_SUCCESS,
        GET_FAILED,
    }

    /**
     * UNKNOWN is 0xFF, not 2, so ordinal and code agree only for UNLOCKED and LOCKED.
     */
    enum TiltMode {
        UNLOCKED(0),
        LOCKED(1),
        UNKNOWN(0XFF),
        ;

        /**
         * A cached copy of values(), so the lookups below do not clone a new array on every call.
         */
        public static final TiltMode[] VALUES = values();

        private final int code;

        TiltMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns defVal for unknown codes; for example, fromCode(2, UNKNOWN) gives UNKNOWN rather
         * than null.
         */
        public static TiltMode fromCode(int code, TiltMode defVal) {
            TiltMode tiltMode = fromCode(code);
            return tiltMode != null ? tiltMode : defVal;
        }

        /**
         * Linear scan; returns null for any code other than 0, 1 and 255.
         */
        public static TiltMode fromCode(int code) {
            for (TiltMode tiltMode : VALUES) {
                if (tiltMode.getCode() == code) {
                    return tiltMode;
                }
            }
            return null;
        }

    }

    /**
     * Callbacks fire for replies to send calls and for sets the device makes on its own, and
     * eventType tells them apart. Values are boxed, so check for null before unboxing.
     */
    interface Listener {

        /**
         * Notifies the availability of the device.
         *
         * @param available true if the device is available for use.
         */
        void onDeviceAvailability(boolean available);

        /**
         * Received in response to:
         * {@link #sendGetHubHeight()},
         * {@link #sendSetHubHeight(int)}
         * and any spontaneous set that the device permits.
         *
         * @param eventType The type of event relevant to the value.
         * @param hubHeight The distance from the center of the wheel axle to the deck of the bike trainer.
         *                  If the command failed, the value may be null.
         */
        void onHubHeight(KickrAdvancedEventType eventType, Integer hubHeight);

        /**
         * Received in response to:
         * {@link #sendGetTargetTilt()},
         * {@link #sendSetTargetTilt(double)},
         * {@link #sendGetTilt()},
         * {@link #sendGetTiltMode()}
         * and any spontaneous set that the device permits.
         *
         * @param eventType  The type of event relevant to the value.
         * @param targetTilt The target tilt to apply to the frame in an attempt to match the user's tilt.
         *                   If the command failed, the value may be null.
         * @see #getTiltMode()
         */
        void onTargetTilt(KickrAdvancedEventType eventType, Double targetTilt);

        /**
         * Notifies when the device's measured tilt changes.
         *
         * @param eventType The type of event relevant to the value.
         * @param tilt      The tilt of the rig. null if reading from the sensor failed.
         */
        void onTilt(KickrAdvancedEventType eventType, Double tilt);

        /**
         * Received in response to: {@link #sendGetTiltLimits()}
         * and any spontaneous set that the device permits.
         *
         * @param eventType The type of event relevant to the value.
         * @param minTilt   The minimum device tilt.
         * @param maxTilt   The maximum device tilt.
         */
        void onTiltLimits(KickrAdvancedEventType eventType, Double minTilt, Double maxTilt);

        /**
         * Received in response to: {@link #sendGetTiltMode()}
         * and any spontaneous set that the device permits.
         *
         * @param eventType The type of event relevant to the value.
         * @param tiltMode  The current mode of the incline
         */
        void onTiltMode(KickrAdvancedEventType eventType, TiltMode tiltMode);

        /**
         * Received in response to:
         * {@link #sendGetWheelBase()},
         * {@link #sendSetWheelBase(int)},
         * and any spontaneous set that the device permits.
         *
         * @param eventType The type of event relevant to the value.
         * @param wheelBase The distance between the axle points on the bike frame.
         *                  If the command failed, the value may be null.
         */
        void onWheelBase(KickrAdvancedEventType eventType, Integer wheelBase);

    }

    /**
     * Add a listener for a particular device.
     *
     * @param listener capability listener.
     */
    void addListener(Listener listener);

    /**
     * Removes the given listener.
     *
     * @param listener capability listener.
     */
    void removeListener(Listener listener);

    /**
     * Returns the cached device availability reported through
     * {@link Listener#onDeviceAvailability(boolean)}.
     */
    Boolean getDeviceAvailability();

    /**
     * Ask the device for its {@link #getHubHeight() Hub Height}.
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)}
     *
     * @return true if the message was sent.
     */
    boolean sendGetHubHeight();

    /**
     * Returns the cached hub height
     * set through {@link #sendSetHubHeight(int)}
     * and returned back through
     * {@link Listener#onHubHeight(KickrAdvancedEventType, Integer)}
     */
    Integer getHubHeight();

    /**
     * Set the new {@link #getHubHeight() Hub Height}.
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)}
     *
     * @return true if the message was sent.
     */
    boolean sendSetHubHeight(int hubHeight);

    /**
     * Ask the device for its current {@link #getTilt() tilt}.
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)}
     *
     * @return true if the message was sent.
     */
    boolean sendGetTilt();

    /**
     * Returns the cached tilt value reported by the device.
     */
    Double getTilt();

    /**
     * Ask the device for its current {@link #getTargetTilt() target tilt}.
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)}
     * as well as in the {@link Listener#onTargetTilt(KickrAdvancedEventType, Double)}
     * callback.
     *
     * @return true if the message was sent.
     */
    boolean sendGetTargetTilt();

    /**
     * Returns the cached target tilt set through {@link #sendSetTargetTilt(double)} and
     * reported back to the handler in {@link Listener#onTargetTilt(KickrAdvancedEventType, Double)}
     */
    Double getTargetTilt();

    /**
     * Set the new {@link #getTargetTilt() Target Tilt}.
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)}.
     *
     * @return true if the message was sent.
     */
    boolean sendSetTargetTilt(double tilt);

    /**
     * Returns the cached {@link TiltMode} received from the Device via the
     * {@link Listener#onTiltMode(KickrAdvancedEventType, TiltMode)} callback.
     */
    TiltMode getTiltMode();

    /**
     * Ask the device for its current {@link #getTiltMode()} mode.
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)}
     * as well as in the {@link Listener#onTiltMode(KickrAdvancedEventType, TiltMode)}
     * callback.
     *
     * @return true if the message was sent.
     */
    boolean sendGetTiltMode();

    /**
     * Returns the cached value of the minimum tilt
     */
    Double getTiltLimitMinimum();

    /**
     * Returns the cached value of the maximum tilt
     */
    Double getTiltLimitMaximum();

    /**
     * Ask the device for its current {@link #getTiltLimitMinimum()} & {@link #getTiltLimitMaximum()} tilt.
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)}
     *
     * @return true if the message was sent.
     */
    boolean sendGetTiltLimits();

    /**
     * Returns the cached wheelbase provided
     * through {@link Listener#onWheelBase(KickrAdvancedEventType, Integer)}.
     */
    Integer getWheelBase();

    /**
     * Ask the device for its current {@link #getWheelBase()} (horizontal distance between axle points on the frame ).
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)} and saved internally and can be accessed using {@link #getWheelBase()}.
     *
     * @return true if the message was sent.
     */
    boolean sendGetWheelBase();

    /**
     * Set the new {@link #getWheelBase() WheelBase}.
     * <p>
     * The response will be returned to all listeners registered through
     * {@link #addListener(Listener)}
     *
     * @return true if the message was sent.
     */
    boolean sendSetWheelBase(int wheelBase);

}
