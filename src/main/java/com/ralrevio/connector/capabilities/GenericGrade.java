package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Angle;

/**
 * Grade from fitness equipment.
 */
public interface GenericGrade extends Capability {

    interface Data extends Capability.Data {

        Angle getGrade();
    }

    interface Listener {

        void onGradeData(Data data);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** @return null if no data has been received. */
    Data getGradeData();
}
