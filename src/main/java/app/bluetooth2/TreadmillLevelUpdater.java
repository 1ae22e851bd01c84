/*
 * Runnable that truncates a treadmill level and passes it to setTargetPower only when it lies
 * within the controller's min and max target power. For example, 7.9 is sent as 7; an out-of-range
 * value does nothing.
 */
package app.bluetooth2;

import app.scooter.ScooterController;

// Sends a clamped target to a TreadmillEquipment's machine
public final class TreadmillLevelUpdater implements Runnable {
    public final TreadmillEquipment owner;
    public final float level;

    public TreadmillLevelUpdater(TreadmillEquipment owner, float level) {
        this.owner = owner;
        this.level = level;
    }

    @Override
    public final void run() {
        ScooterController controller = owner.machine;
        int val = (int) level;
        if (val >= controller.minTargetPower && val <= controller.maxTargetPower) {
            controller.setTargetPower(val);
        }
    }
}
