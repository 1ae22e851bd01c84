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
    public final void onNewGeneralFitnessEquipmentData(long l, EnumSet<EventFlag> defValue, BigDecimal elapsed, long flag, BigDecimal speed, boolean hasMetrics, int n2, AntPlusFitnessEquipmentPcc.HeartRateDataSource anyHeartRate) {
        // The long flag is narrowed to int.
        owner.eventCount = (int) flag;
        double rawSpeed = speed.doubleValue();
        UnitType unitType = UnitFormatter.getInstance().getUnitType();
        // Converts m/s to km/h, so 5 m/s becomes 18 km/h.
        owner.speed = (float) (rawSpeed * 3.6);
        owner.idle = false;

        // Idle only when flag is positive and speed is exactly zero; a flag of 0 never marks idle.
        if (flag > 0 && owner.speed == 0f) {
            owner.idle = true;
        }

        float currentSpeed = owner.speed;
        boolean currentIdle = owner.idle;
        FitnessEquipmentDevice.publishData(owner);
    }
}
