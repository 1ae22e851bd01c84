package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.TimeInstant;

/**
 * A feature that a connected sensor offers. A SensorConnection hands out each detected
 * capability by its CapabilityType; the object returned implements the interface of that name.
 */
public interface Capability {

    enum CapabilityType {
        ActivityDownload,
        Battery,
        BikeDeadSpotAngles,
        BikeEnergy,
        BikeExtremeMagnitudes,
        BikePedalPowerBalance,
        BikePedalPowerContribution,
        BikePedalSmoothness,
        BikeTorque,
        BikeTorqueEffectiveness,
        BoltShare,
        ConfirmConnection,
        CrankLength,
        CrankRevs,
        DeviceInfo,
        FenneTro,
        FEUserDataControlPoint,
        GearSelection,
        GenericCadence,
        GenericGrade,
        GenericPower,
        GenericSpeed,
        Heartrate,
        Kickr,
        KickrSerialCheck,
        ManualZeroCalibration,
        PressureCapability,
        RunMotion,
        RunSmoothness,
        SpinDown,
        SpinDownAdvanced,
        WheelRevs,
    }

    /**
     * One sample of capability data.
     */
    interface Data {

        /** @deprecated use getTimeMs() */
        @Deprecated
        default TimeInstant getTime() {
            return TimeInstant.fromMs(getTimeMs());
        }

        /** @return the time the data was received, in ms since the epoch. */
        long getTimeMs();
    }

    /** Removes every listener of this capability. */
    void clearListeners();
}
