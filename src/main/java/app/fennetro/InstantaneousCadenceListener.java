/*
 * Routes instantaneous cadence from an ANT+ power meter into the power and cadence fields of
 * PowerEquipment.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.util.EnumSet;

public final class InstantaneousCadenceListener implements AntPlusBikePowerPcc.IInstantaneousCadenceReceiver {

    public final PowerEquipment owner;

    public InstantaneousCadenceListener(PowerEquipment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewInstantaneousCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, AntPlusBikePowerPcc.DataSource dataSource, int instantaneousCadence) {
        owner.power = instantaneousCadence;
        // Setting flag makes CalculatedPowerListener and CrankCadenceListener drop their readings
        // from then on.
        owner.flag = true;
        // Skips publishing when both the previous cadence and the new reading are zero.
        if (owner.cadence != 0 || instantaneousCadence != 0) {
            owner.cadence = instantaneousCadence;
            owner.publishValues();
        }
    }
}
