package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.util.EnumSet;
import java.util.Objects;

/**
 * Holds no owner and stores none of the balance values it receives.
 */
public final class PedalBalanceListener implements AntPlusBikePowerPcc.IPedalPowerBalanceReceiver {

    @Override
    public final void onNewPedalPowerBalance(long l, EnumSet<EventFlag> defValue, boolean bl, int difference) {
        Objects.toString(defValue);
    }
}
