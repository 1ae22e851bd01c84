/*
 * Runs once per period for SpeedCadenceEquipment. It compares the device time of the latest crank
 * and wheel data with the time from the previous run and sets cadenceStale or speedStale when that
 * time has not advanced. It then stores the new times and publishes a reading. When a capability
 * is missing, its flag keeps its previous value.
 */
package app.equipment.discovery3;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.WheelRevs;

public final class RevsUpdateTask implements Runnable {
    public final SpeedCadenceEquipment owner;

    public RevsUpdateTask(final SpeedCadenceEquipment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CrankRevs crankRevs = null;
        if (this.owner.connection != null)
            crankRevs = (CrankRevs)this.owner.connection.getCurrentCapability(Capability.CapabilityType.CrankRevs);
        if (crankRevs != null) {
            CrankRevs.Data crankRevsData = crankRevs.getCrankRevsData();
            // Cadence is stale whenever the crank's device time has not advanced, for example 5000
            // followed by 5000.
            if (this.owner.lastSampleTimeMs >= crankRevsData.getDeviceTimeMs()) {
                this.owner.cadenceStale = true;
            } else {
                this.owner.cadenceStale = false;
            }
            this.owner.lastSampleTimeMs = crankRevsData.getDeviceTimeMs();
        }
        WheelRevs wheelRevs = this.owner.getWheelRevs2();
        if (wheelRevs != null) {
            WheelRevs.Data wheelRevsData = wheelRevs.getWheelRevsData();
            // The wheel follows the same rule, and stale speed makes the base class send speed -1
            // and keep the last distance.
            if (this.owner.lastWheelTimeMs >= wheelRevsData.getDeviceTimeMs()) {
                this.owner.speedStale = true;
            } else {
                this.owner.speedStale = false;
            }
            this.owner.lastWheelTimeMs = wheelRevsData.getDeviceTimeMs();
        }
        this.owner.publishReading();
    }
}
