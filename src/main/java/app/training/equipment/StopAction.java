package app.training.equipment;

public final class StopAction implements DataListener {
    public final TrainingManager owner;

    public StopAction(TrainingManager owner) {
        // Costruttore
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        if (owner.view != null && owner.dataSource != null) {
            // Only a value of exactly 1 reports a stop request. Skipped while view or dataSource
            // is null.
            owner.view.onStopPressed(owner.dataSource.getInt("STOP") == 1);
        }
    }
}
