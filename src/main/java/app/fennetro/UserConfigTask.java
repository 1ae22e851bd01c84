/*
 * Timer task that asks the pcc of a FitnessEquipmentDevice for its capabilities and then sends a
 * user configuration, with both replies going to the owner's stateReceiver.
 */
package app.fennetro;

import com.dsi.ant.plugins.antplus.pcc.AntPlusFitnessEquipmentPcc;

import java.math.BigDecimal;
import java.util.TimerTask;

public final class UserConfigTask extends TimerTask {
    public final FitnessEquipmentDevice owner;

    public UserConfigTask(FitnessEquipmentDevice owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.pcc.requestCapabilities(owner.stateReceiver, null);
        AntPlusFitnessEquipmentPcc.UserConfiguration configuration = new AntPlusFitnessEquipmentPcc.UserConfiguration();
        // Bike weight is fixed at 10 and subtracted from userWeight, so the two add up to
        // userWeight: 80 gives a user weight of 70.
        configuration.bicycleWeight = new BigDecimal(10);
        configuration.userWeight = new BigDecimal(owner.userWeight - 10);
        owner.pcc.requestSetUserConfiguration(configuration, owner.stateReceiver);
    }
}
