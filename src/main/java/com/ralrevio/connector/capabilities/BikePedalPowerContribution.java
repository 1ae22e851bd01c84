/*
 * Declares the per-pedal power capability: a sample gives each pedal's power both as a Power value
 * and as a percent, listeners are told of samples, and the getter returns the latest one or null.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Power;

/**
 * Power from each pedal.
 */
public interface BikePedalPowerContribution extends Capability {

    interface Data extends Capability.Data {

        Power getLeftPedalPowerContribution();

        float getLeftPedalPowerContributionPercent();

        Power getRightPedalPowerContribution();

        float getRightPedalPowerContributionPercent();
    }

    interface Listener {

        void onBikePedalPowerContributionData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getBikePedalPowerContributionData();
}
