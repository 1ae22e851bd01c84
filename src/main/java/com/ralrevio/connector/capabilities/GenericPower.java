/*
 * Declares the fitness-equipment power capability: a sample pairs instantaneous power with work
 * accumulated over a period, each both as a typed value and as a plain number in watts, joules or
 * milliseconds; listeners are told of samples and the getter gives the latest or null.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Work;

/**
 * Power and work from fitness equipment.
 */
public interface GenericPower extends Capability {

    interface Data extends Capability.Data {

        Work getAccumulatedWork();

        double getAccumulatedWorkJoules();

        TimePeriod getAccumulationPeriod();

        long getAccumulationPeriodMs();

        Power getPower();

        double getPowerWatts();
    }

    interface Listener {

        void onPowerData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getPowerData();
}
