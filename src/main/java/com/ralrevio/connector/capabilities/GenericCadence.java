package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Cadence and movement count from fitness equipment.
 */
public interface GenericCadence extends Capability {

    interface Data extends Capability.Data {

        int getAccumulatedMovements();

        TimePeriod getAccumulationPeriod();

        Rate getCadence();
    }

    interface Listener {

        void onCadenceData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getCadenceData();
}
