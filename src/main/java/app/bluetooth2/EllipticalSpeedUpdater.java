/*
 * Sets an elliptical's machine level on the UI thread, then stores it as previousLevel for the
 * change check in adjustTarget.
 */
package app.bluetooth2;

public final class EllipticalSpeedUpdater implements Runnable {
    public final EllipticalEquipment owner;
    public final float speed;

    public EllipticalSpeedUpdater(EllipticalEquipment owner, float speed, double rawSpeed) {
        this.owner = owner;
        this.speed = speed;
    }

    @Override
    public final void run() {
        owner.machine.setLevel((int) speed);
        owner.previousLevel = speed;
    }
}
