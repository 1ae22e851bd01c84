/*
 * On each change notification, reads FT_SX_INTERNAL from the manager's dataSource and reports
 * onInternalLeftButtonPressed, true only for value 1. It does nothing while view or dataSource is
 * null.
 */
package app.training.equipment;

public final class FtBothListener implements DataListener {

    public final TrainingManager manager;

    public FtBothListener(final TrainingManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onDataChanged() {
        if (this.manager.view != null && this.manager.dataSource != null) {
            final int value = this.manager.dataSource.getInt("FT_SX_INTERNAL");
            this.manager.view.onInternalLeftButtonPressed(value == 1);
        }
    }
}
