package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Speed and distance from fitness equipment.
 */
public interface GenericSpeed extends Capability {

    interface Data extends Capability.Data {

        Distance getAccumulatedDistance();

        TimePeriod getAccumulationPeriod();

        Speed getSpeed();
    }

    interface Listener {

        void onSpeedData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getSpeedData();
}
