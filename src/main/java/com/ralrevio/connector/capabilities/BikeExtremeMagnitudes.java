package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Force;
import com.ralrevio.common.datatypes.Torque;

/**
 * Extreme angles, forces and torques of the pedal stroke.
 */
public interface BikeExtremeMagnitudes extends Capability {

    interface Data extends Capability.Data {

        Angle getExtremeAngleMagnitudeMax();

        Angle getExtremeAngleMagnitudeMin();

        Force getExtremeForceMagnitudeMax();

        Force getExtremeForceMagnitudeMin();

        Torque getExtremeTorqueMagnitudeMax();

        Torque getExtremeTorqueMagnitudeMin();
    }

    interface Listener {

        void onBikeExtremeMagnitudesData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getBikeExtremeMagnitudesData();
}
