/*
 * On each change notification, reads JOY_DX_UP from the manager's dataSource and reports
 * onJoystickRightUpPressed, true only for value 1. It does nothing while view or dataSource is
 * null.
 */
package app.training.equipment;

public final class FtBothInternalListener implements DataListener {

    public final TrainingManager manager;

    public FtBothInternalListener(final TrainingManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onDataChanged() {
        if (this.manager.view != null && this.manager.dataSource != null) {
            final int value = this.manager.dataSource.getInt("JOY_DX_UP");
            this.manager.view.onJoystickRightUpPressed(value == 1);
        }
    }
}
