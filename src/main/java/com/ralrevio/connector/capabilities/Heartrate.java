package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Rate;

/**
 * Heart rate from a heart rate monitor.
 */
public interface Heartrate extends Capability {

    interface Data extends Capability.Data {

        Rate getHeartrate();
    }

    interface Listener {

        void onHeartrateData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no heart rate has been received. */
    Data getHeartrateData();
}
