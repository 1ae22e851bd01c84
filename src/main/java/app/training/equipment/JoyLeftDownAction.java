/*
 * Listener that tells the owner's view whether the left joystick down input is pressed, counting a
 * data source value of exactly 1 as pressed.
 */
package app.training.equipment;

public final class JoyLeftDownAction implements DataListener {
    public final TrainingManager owner;

    public JoyLeftDownAction(TrainingManager owner) {
        // Costruttore
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        // Both view and data source must be present, otherwise the change is dropped.
        if (owner.view != null && owner.dataSource != null) {
            owner.view.onJoystickLeftDownPressed(owner.dataSource.getInt("JOY_SX_DOWN") == 1);
        }
    }
}
