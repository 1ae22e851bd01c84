package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.AngularSpeed;

/**
 * Crank revolutions and crank speed (cadence).
 */
public interface CrankRevs extends Capability {

    interface Data extends Capability.Data {

        /** @return the crank revolutions counted since the connection started. */
        long getAccumCrankRevs();

        /** Same value as getAccumCrankRevs(). */
        long getAccumulatedCrankRevs();

        AngularSpeed getCrankSpeed();

        /** @return the sensor's own time of the last crank event, accumulated, in ms. */
        long getDeviceTimeMs();
    }

    interface Listener {

        void onCrankRevsData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no crank data has been received. */
    Data getCrankRevsData();
}
