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
    public final void onNewInstantaneousCadence(long l, EnumSet<EventFlag> defValue, AntPlusBikePowerPcc.DataSource dataSource, int n) {
        owner.power = n;
        // Setting flag makes the calculated power and crank cadence listeners ignore all later
        // events.
        owner.flag = true;
        // Repeated zero readings are not republished.
        if (owner.cadence != 0 || n != 0) {
            owner.cadence = n;
            owner.publishValues();
        }
    }
}
