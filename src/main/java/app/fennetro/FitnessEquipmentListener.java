/*
 * Takes general fitness-equipment data from the ANT+ plugin, stores the cumulative distance and
 * the speed in a FitnessEquipmentDevice, decides idle and publishes.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.jalrilia.metric.UnitType;

import checksum.UnitFormatter;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class FitnessEquipmentListener implements AntPlusFitnessEquipmentPcc.IGeneralFitnessEquipmentDataReceiver {

    public final FitnessEquipmentDevice owner;

    public FitnessEquipmentListener(FitnessEquipmentDevice owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewGeneralFitnessEquipmentData(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal elapsed, long cumulativeDistance, BigDecimal speed, boolean virtualSpeed, int heartRate, AntPlusFitnessEquipmentPcc.HeartRateDataSource heartRateDataSource) {
        // The long cumulativeDistance is narrowed to int.
        owner.eventCount = (int) cumulativeDistance;
        double rawSpeed = speed.doubleValue();
        UnitType unitType = UnitFormatter.getInstance().getUnitType();
        // The plugin reports metres per second; multiplying by 3.6 gives km/h, e.g. 5 m/s becomes
        // 18.
        owner.speed = (float) (rawSpeed * 3.6);
        // Idle is cleared on every message and set again only by the test below.
        owner.idle = false;

        // Idle only when cumulativeDistance is positive and speed is exactly zero; 0 never marks idle.
        if (cumulativeDistance > 0 && owner.speed == 0f) {
            owner.idle = true;
        }

        // Publishing happens for every message, idle or not.
        FitnessEquipmentDevice.publishData(owner);
    }
}
