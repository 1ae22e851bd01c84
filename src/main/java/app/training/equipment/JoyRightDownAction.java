/*
 * Listener that tells the owner's view whether the right joystick down input is pressed, counting
 * a data source value of exactly 1 as pressed.
 */
package app.training.equipment;

public final class JoyRightDownAction implements DataListener {
    public final TrainingManager owner;

    public JoyRightDownAction(TrainingManager owner) {
        // Costruttore
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        if (owner.view != null && owner.dataSource != null) {
            owner.view.onJoystickRightDownPressed(owner.dataSource.getInt("JOY_DX_DOWN") == 1);
        }
    }
}
