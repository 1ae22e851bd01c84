package com.ralrevio.connector.capabilities;

/**
 * Checks a trainer's serial number and brake strength, asking the user for what the trainer
 * lacks, and sends a spindown when the brake strength must be measured.
 */
public interface KickrSerialCheck extends Capability {

    enum KickrSerialCheckState {
        READY,
        PROCESSING,
        AWAITING_SERIAL_INPUT,
        AWAITING_BRAKE_STRENGTH_INPUT,
        ADV_SPINDOWN,
        REBOOTING,
    }

    enum KickrSerialCheckErrorCode {
        BLUETOOTH_ERROR,
        ERROR_REBOOTING_DEVICE,
        ERROR_SETTING_SERIAL,
        INVALID_SERIAL_INPUT,
        SPINDOWN_UNAVAILABLE,
        TIMEOUT,
    }

    interface Listener {

        void onComplete();

        void onFailed(KickrSerialCheckErrorCode errorCode);

        void onRequireAdvSpindown();

        void onRequireInputBrakeStrength();

        void onRequireInputSerial();
    }

    void addListener(Listener listener);

    void begin();

    void cancel();

    void clearListeners();

    BikeTrainer.DeviceInfo getDeviceInfo();

    KickrSerialCheckState getState();

    void rejectAdvSpindown();

    void removeListener(Listener listener);

    void setInputBrakeStrength(double brakeStrength);

    void setInputSerial(String serialStr);
}
