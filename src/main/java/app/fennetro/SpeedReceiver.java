/*
 * Receives the plugin's calculated speed for a combined sensor, stores it in km/h on
 * BikeCadenceEquipment, adds the distance travelled, and publishes each changed value.
 */
package app.fennetro;

import checksum.UnitFormatter;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.jalrilia.metric.UnitType;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class SpeedReceiver extends AntPlusBikeSpeedDistancePcc.CalculatedSpeedReceiver {

    public final BikeCadenceEquipment equipment;

    public SpeedReceiver(BikeCadenceEquipment bikeCadenceEquipment, BigDecimal bigDecimal) {
        super(bigDecimal);
        this.equipment = bikeCadenceEquipment;
    }

    @Override
    public final void onNewCalculatedSpeed(long eventTime, EnumSet<EventFlag> eventFlags, BigDecimal speed) {

        UnitType unitType = UnitFormatter.getInstance().getUnitType();

        // speed in m/s
        equipment.currentSpeed = (float)(speed.floatValue() * 3.6);

        // send only new values
        if (equipment.currentSpeed != equipment.lastSpeed) {

            // The float comparison is exact. An identical value neither adds distance nor
            // refreshes lastSpeedTimestamp, so the next interval is measured from the last change.
            equipment.lastSpeed = equipment.currentSpeed;

            // accumulate distance
            if (equipment.lastSpeedTimestamp != -1) {

                // Gaps of 2 s or more add nothing. For example, 36 km/h is 10 m/s, which adds 5 m
                // over 0.5 s; the int cast drops the fraction at every step, so steps of 0.9 m add
                // 0.
                double deltaTime = (System.nanoTime() - equipment.lastSpeedTimestamp) / 1E9;
                if (deltaTime < 2.0) {

                    double speedInTime = ((equipment.currentSpeed * 1000.0f / 3600.0f) * deltaTime);
                    equipment.distanceAccumulator = (int)(equipment.distanceAccumulator + speedInTime);
                }
            }
            // Stamped even when the gap was too long, so timing restarts from this sample.
            equipment.lastSpeedTimestamp = System.nanoTime();

            equipment.publishValues();
        }
    }
}
