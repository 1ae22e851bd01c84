/*
 * Receives calculated speed for a BikeSensorDevice, converts it to km/h, integrates distance
 * between speed changes and triggers updateOutput.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeSpeedDistancePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.jalrilia.metric.UnitType;

import checksum.UnitFormatter;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class SpeedListener extends AntPlusBikeSpeedDistancePcc.CalculatedSpeedReceiver {

    public final BikeSensorDevice owner;

    public SpeedListener(BikeSensorDevice owner, BigDecimal bigDecimal) {
        // The superclass uses this circumference to turn wheel revolutions into speed.
        super(bigDecimal);
        this.owner = owner;
    }

    @Override
    public final void onNewCalculatedSpeed(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal bigDecimal) {
        double rawSpeed = bigDecimal.floatValue();
        UnitType unitType = UnitFormatter.getInstance().getUnitType();
        // Multiplying metres per second by 3.6 gives km/h.
        owner.speed = (float) (rawSpeed * 3.6);
        if (!owner.receivedData && owner.speed > 0) {
            owner.receivedData = true;
        }

        // Identical consecutive speeds are dropped, so neither distance nor output changes for
        // them.
        if (owner.speed != owner.lastSpeed) {
            owner.lastSpeed = owner.speed;
            if (owner.lastSpeedNanos != -1) {
                double deltaTime = (System.nanoTime() - owner.lastSpeedNanos) / 1E09;
                // Gaps of two seconds or more add no distance. Example: 18 km/h is 5 m/s, so 0.5 s
                // later adds 2.5, and the int compound assignment takes distance from 10 to 12.
                if (deltaTime < 2) {
                    owner.distance += ((owner.speed * 1000 / 3600) * deltaTime);
                }
            }

            // The time is stamped even after a long gap, so the next interval is measured from
            // here.
            owner.lastSpeedNanos = System.nanoTime();
            owner.updateOutput();
        }
    }
}
