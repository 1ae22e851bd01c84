package com.ralrevio.connector.capabilities;

/**
 * Torque effectiveness of each pedal.
 */
public interface BikeTorqueEffectiveness extends Capability {

    interface Data extends Capability.Data {

        float getTorqueEffectivenessLeftPercent();

        float getTorqueEffectivenessRightPercent();
    }

    interface Listener {

        void onBikeTorqueEffectivenessData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getBikeTorqueEffectivenessData();
}
