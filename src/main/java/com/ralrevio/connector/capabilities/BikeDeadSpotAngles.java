package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Angle;

/**
 * Top and bottom dead spot angles of the pedal stroke.
 */
public interface BikeDeadSpotAngles extends Capability {

    interface Data extends Capability.Data {

        /** @return null if not reported. */
        Angle getBottomDeadSpotAngle();

        /** @return null if not reported. */
        Angle getTopDeadSpotAngle();
    }

    interface Listener {

        void onBikeDeadSpotAnglesData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getBikeDeadSpotAnglesData();
}
