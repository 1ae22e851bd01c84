/*
 * Passes calculated crank cadence from an ANT+ power meter to PowerEquipment, writing it to power
 * and then cadence, and publishing when either is nonzero.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.EnumSet;

public final class CrankCadenceListener implements AntPlusBikePowerPcc.ICalculatedCrankCadenceReceiver {

    public final PowerEquipment owner;

    public CrankCadenceListener(PowerEquipment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewCalculatedCrankCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.DataSource dataSource, BigDecimal bigDecimal) {
        // Ignored once flag is set by the raw power or instantaneous cadence listeners.
        if (owner.flag) {
            return;
        }

        // Same rounding as calculated power: 89.96 becomes 90.0, then 90.
        short power = bigDecimal.setScale(1, RoundingMode.HALF_DOWN).shortValue();
        owner.power = power;
        // The check runs after power is overwritten, so a zero is still published once after a
        // nonzero cadence, and further zeros are not.
        if (owner.cadence != 0 || owner.power != 0) {
            owner.cadence = owner.power;
            owner.publishValues();
        }
    }
}
