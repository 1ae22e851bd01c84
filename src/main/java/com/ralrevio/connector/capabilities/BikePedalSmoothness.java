package com.ralrevio.connector.capabilities;

/**
 * Pedal smoothness, per pedal or combined.
 */
public interface BikePedalSmoothness extends Capability {

    interface Data extends Capability.Data {

        boolean isCombinedSystem();

        float getPedalSmoothnessCombinedPercent();

        float getPedalSmoothnessLeftPercent();

        float getPedalSmoothnessRightPercent();
    }

    interface Listener {

        void onBikePedalSmoothnessData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getBikePedalSmoothnessData();
}
