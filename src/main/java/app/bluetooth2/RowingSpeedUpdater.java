/*
 * Sets the rowing machine level on the UI thread, then records it as previousLevel so unchanged
 * levels are skipped.
 */
package app.bluetooth2;

// Applies a computed level to a RowingEquipment's machine
public final class RowingSpeedUpdater implements Runnable {
    public final RowingEquipment owner;
    public final float speed;

    public RowingSpeedUpdater(RowingEquipment owner, float speed, double rawSpeed) {
        this.owner = owner;
        this.speed = speed;
    }

    @Override
    public final void run() {
        owner.machine.setLevel((int) speed);
        owner.previousLevel = speed;
    }
}
