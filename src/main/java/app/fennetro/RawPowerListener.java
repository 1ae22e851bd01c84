/*
 * Handles raw power-only pages for PowerEquipment. It takes over from the calculated listeners,
 * stores instantaneous power in balance, tracks idle, publishes when raw changes, and reports
 * ready once last advances.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.util.EnumSet;

public final class RawPowerListener implements AntPlusBikePowerPcc.IRawPowerOnlyDataReceiver {

    public final PowerEquipment owner;

    public RawPowerListener(PowerEquipment owner) {
        this.owner = owner;
    }

    @Override
    public final void onNewRawPowerOnlyData(long estTimestamp, EnumSet<EventFlag> eventFlags, long raw, int instantaneousPower, long last) {
        owner.flag = true;
        owner.idle = false;
        short power = (short) instantaneousPower;
        owner.balance = power;
        // Zero power counts toward idle only after a first message has set lastPowerTimestamp; a
        // first zero at 50 s marks idle from 53 s.
        if (owner.lastPowerTimestamp > -1L && power == 0) {
            if (owner.lastCrankTime == -1L) {
                owner.lastCrankTime = estTimestamp / 1000L;
            }

            if ((estTimestamp / 1000L) > owner.lastCrankTime + 2L) {
                owner.idle = true;
            }
        } else if (owner.lastCrankTime != -1L) {
            owner.lastCrankTime = -1L;
        }

        // Repeated pages with the same raw value are not republished.
        if (owner.lastEventTimestamp != raw) {
            owner.lastEventTimestamp = raw;
            owner.publishValues();
        }

        if (owner.lastPowerTimestamp == -1L) {
            // The first message only records last; ready is reported once, on a later message that
            // carries a larger value.
            owner.lastPowerTimestamp = last;
        } else if (owner.lastPowerTimestamp < last) {
            if (!owner.dataReceived) {
                owner.dataReceived = true;
                owner.notifyReady();
            }
        }
    }
}
