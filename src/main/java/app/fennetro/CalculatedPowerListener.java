/*
 * Handles calculated power from an ANT+ power meter for PowerEquipment. It stores the value in
 * balance, tracks how long power has been zero, publishes each reading, and on the first reading
 * also runs the stale check and reports ready.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

public final class CalculatedPowerListener implements AntPlusBikePowerPcc.ICalculatedPowerReceiver {

    public final PowerEquipment owner;

    public CalculatedPowerListener(PowerEquipment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewCalculatedPower(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.DataSource dataSource, BigDecimal bigDecimal) {
        // flag is set by RawPowerListener and InstantaneousCadenceListener, after which calculated
        // values are ignored.
        if (owner.flag) {
            return;
        }

        // Rounds to one decimal, then shortValue drops the fraction: 152.76 becomes 152.8, then
        // 152.
        short power = bigDecimal.setScale(1, RoundingMode.HALF_DOWN).shortValue();
        owner.lastUpdateTime = System.currentTimeMillis();
        owner.idle = false;
        owner.balance = power;
        if (power == 0) {
            if (owner.lastCrankTime == -1L) {
                owner.lastCrankTime = estTimestamp / 1000L;
            }

            // estTimestamp is in milliseconds, so dividing by 1000 compares seconds: a first zero
            // at 100 marks idle from 103 onward, since the time must exceed 102.
            if ((estTimestamp / 1000L) > owner.lastCrankTime + 2L) {
                owner.idle = true;
                owner.balance = 0;
            }
        } else if (owner.lastCrankTime != -1L) {
            // Any nonzero reading restarts the zero-power window.
            owner.lastCrankTime = -1L;
        }

        owner.publishValues();

        if (!owner.dataReceived) {
            owner.dataReceived = true;
            // The stale check task runs directly on this thread, only on the first reading.
            owner.staleCheckTask.run();
            owner.notifyReady();
        }
    }
}
