/*
 * Runnable that sets the machine level on the UI thread and then records it as previousLevel.
 */
package app.bluetooth2;

// Applies a computed level to a BikeEquipment's machine
public final class BikeSpeedUpdater implements Runnable {
    public final BikeEquipment owner;
    /**
     * Holds the clamped level; rawSpeed is not kept.
     */
    public final float speed;

    public BikeSpeedUpdater(BikeEquipment owner, float speed, double rawSpeed) {
        this.owner = owner;
        this.speed = speed;
    }

    @Override
    public final void run() {
        owner.machine.setLevel((int) speed);
        owner.previousLevel = speed;
    }
}
