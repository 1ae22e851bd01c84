package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Speed;

/**
 * A source of the current speed.
 */
public interface SpeedProvider {

    interface Data {

        Speed getSpeed();

        /** @return the time the speed was measured, in ms since the epoch. */
        long getTimeMs();
    }

    /** @return the latest speed, or null if there is none yet. */
    Data getSpeedData();
}
