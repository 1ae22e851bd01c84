/*
 * Receives pedal power balance and keeps nothing: the handler's only statement turns the event
 * flags into a string and drops it.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.util.EnumSet;
import java.util.Objects;

public final class PedalBalanceListener implements AntPlusBikePowerPcc.IPedalPowerBalanceReceiver {

    @Override
    public final void onNewPedalPowerBalance(long estTimestamp, EnumSet<EventFlag> eventFlags, boolean rightPedalIndicator, int pedalPowerPercentage) {
        Objects.toString(eventFlags);
    }
}
