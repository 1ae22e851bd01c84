/*
 * On each change notification, reads FT_DX_INTERNAL from the manager's dataSource and reports
 * onInternalRightButtonPressed, true only for value 1. It does nothing while view or dataSource is
 * null.
 */
package app.training.equipment;

public final class FtSxInternalListener implements DataListener {

    public final TrainingManager manager;

    public FtSxInternalListener(final TrainingManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onDataChanged() {
        if (this.manager.view != null && this.manager.dataSource != null) {
            final int value = this.manager.dataSource.getInt("FT_DX_INTERNAL");
            this.manager.view.onInternalRightButtonPressed(value == 1);
        }
    }
}
