package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Energy;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * Accumulated energy from a power meter.
 */
public interface BikeEnergy extends Capability {

    interface Data extends Capability.Data {

        Energy getAccumulatedEnergy();

        TimePeriod getAccumulatedEnergyPeriod();
    }

    interface Listener {

        void onBikeEnergyData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getBikeEnergyData();
}
