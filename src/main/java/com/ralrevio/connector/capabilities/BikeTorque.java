package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.Power;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.datatypes.Torque;

/**
 * Torque measured at the crank or the wheel, and the power derived from it.
 */
public interface BikeTorque extends Capability {

    /** Where the torque is measured. */
    enum TorqueSource {
        WHEEL,
        CRANK;

        public boolean isCrank() {
            return this == CRANK;
        }

        public boolean isWheel() {
            return this == WHEEL;
        }
    }

    interface Data extends Capability.Data {

        Torque getAccumulatedTorque();

        double getAccumulatedTorqueNm();

        TimePeriod getAccumulatedTorquePeriod();

        long getAccumulatedTorquePeriodMs();

        AngularSpeed getAngularSpeed();

        double getAngularSpeedRadPerSec();

        Power getPower();

        double getPowerWatts();

        Torque getTorque();

        double getTorqueNm();

        TorqueSource getTorqueSource();
    }

    interface Listener {

        void onBikeTorqueData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getBikeTorqueData();
}
