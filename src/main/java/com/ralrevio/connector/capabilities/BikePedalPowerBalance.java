package com.ralrevio.connector.capabilities;

/**
 * Share of power from one pedal.
 */
public interface BikePedalPowerBalance extends Capability {

    interface Data extends Capability.Data {

        float getPedalPowerBalancePercent();
    }

    interface Listener {

        void onBikePedalPowerBalanceData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getBikePedalPowerBalanceData();
}
