/*
 * Feeds cadence readings from the ANT+ cadence channel into a BikeSensorDevice and asks it to
 * republish.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.math.BigDecimal;
import java.util.EnumSet;

public final class CadenceListener implements AntPlusBikeCadencePcc.ICalculatedCadenceReceiver {
    public final BikeSensorDevice owner;

    public CadenceListener(BikeSensorDevice owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewCalculatedCadence(long estTimestamp, EnumSet<EventFlag> eventFlags, BigDecimal bigDecimal) {
        // intValue drops the fraction, so 87.9 rpm becomes 87.
        owner.cadence = bigDecimal.intValue();
        // owner.power holds the previous cadence, so a zero after 5 still publishes once, and
        // later zeros are skipped.
        if (owner.power != 0 || owner.cadence != 0) {
            owner.power = owner.cadence;
            owner.updateOutput();
        }
    }
}
