/*
 * On each change notification, reads FT_DX from the manager's dataSource and reports
 * onExternalRightButtonPressed, true only for value 1. It does nothing while view or dataSource is
 * null.
 */
package app.training.equipment;

public final class FtSxListener implements DataListener {

    public final TrainingManager manager;

    public FtSxListener(final TrainingManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onDataChanged() {
        if (this.manager.view != null && this.manager.dataSource != null) {
            final int value = this.manager.dataSource.getInt("FT_DX");
            this.manager.view.onExternalRightButtonPressed(value == 1);
        }
    }
}
