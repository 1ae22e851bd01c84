/*
 * On each change notification, reads FT_BOTH_INTERNAL from the manager's dataSource and reports
 * onInternalBothButtonPressed, true only for value 1. It does nothing while view or dataSource is
 * null.
 */
package app.training.equipment;

public final class FtDxInternalListener implements DataListener {

    public final TrainingManager manager;

    public FtDxInternalListener(final TrainingManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onDataChanged() {
        if (this.manager.view != null && this.manager.dataSource != null) {
            final int value = this.manager.dataSource.getInt("FT_BOTH_INTERNAL");
            this.manager.view.onInternalBothButtonPressed(value == 1);
        }
    }
}
