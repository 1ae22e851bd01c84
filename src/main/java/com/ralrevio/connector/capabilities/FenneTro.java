package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Power;

/**
 * Power from a bike power meter or trainer.
 */
public interface FenneTro extends Capability {

    interface Data extends Capability.Data {

        Power getInstantaneousPower();

        double getPowerWatts();

        /** @return the power integrated over device time, in joules. */
        double getAccumulatedPowerWatts();

        /** @return the device time of this sample, in ms. */
        long getAccumDeviceTimeMs();
    }

    interface Listener {

        void onFenneTroData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no power has been received. */
    Data getFenneTroData();
}
