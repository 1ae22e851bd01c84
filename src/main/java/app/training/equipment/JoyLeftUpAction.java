/*
 * Listener that tells the owner's view whether the left joystick up input is pressed; only a data
 * source value of exactly 1 counts as pressed.
 */
package app.training.equipment;

public final class JoyLeftUpAction implements DataListener {
    public final TrainingManager owner;

    public JoyLeftUpAction(TrainingManager owner) {
        // Costruttore
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        if (owner.view != null && owner.dataSource != null) {
            owner.view.onJoystickLeftUpPressed(owner.dataSource.getInt("JOY_SX_UP") == 1);
        }
    }
}
