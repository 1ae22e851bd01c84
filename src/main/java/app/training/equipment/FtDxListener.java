/*
 * On each change notification, reads FT_BOTH from the manager's dataSource and reports
 * onExternalBothButtonPressed, true only for value 1. It does nothing while view or dataSource is
 * null.
 */
package app.training.equipment;

public final class FtDxListener implements DataListener {

    public final TrainingManager manager;

    public FtDxListener(final TrainingManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onDataChanged() {
        if (this.manager.view != null && this.manager.dataSource != null) {
            final int value = this.manager.dataSource.getInt("FT_BOTH");
            this.manager.view.onExternalBothButtonPressed(value == 1);
        }
    }
}
