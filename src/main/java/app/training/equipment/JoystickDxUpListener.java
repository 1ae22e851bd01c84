/*
 * On each change notification, reads FT_SX from the manager's dataSource and reports
 * onExternalLeftButtonPressed, true only for value 1. It does nothing while view or dataSource is
 * null.
 */
package app.training.equipment;

public final class JoystickDxUpListener implements DataListener {

    public final TrainingManager manager;

    public JoystickDxUpListener(final TrainingManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onDataChanged() {
        if (this.manager.view != null && this.manager.dataSource != null) {
            final int value = this.manager.dataSource.getInt("FT_SX");
            this.manager.view.onExternalLeftButtonPressed(value == 1);
        }
    }
}
