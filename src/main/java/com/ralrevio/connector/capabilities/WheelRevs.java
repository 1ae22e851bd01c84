package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.AngularSpeed;

/**
 * Wheel revolutions and wheel speed.
 */
public interface WheelRevs extends Capability {

    interface Data extends Capability.Data {

        /** @return the wheel revolutions counted since the connection started. */
        long getAccumWheelRevs();

        /** Same value as getAccumWheelRevs(). */
        long getAccumulatedWheelRevs();

        /** @return the revolutions the sensor reported in its last event (its raw counter). */
        long getWheelRevs();

        AngularSpeed getWheelSpeed();

        /** @return the sensor's own time of the last wheel event, accumulated, in ms. */
        long getDeviceTimeMs();
    }

    interface Listener {

        void onWheelRevsData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no wheel data has been received. */
    Data getWheelRevsData();
}
