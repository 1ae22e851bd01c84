/*
 * Listener that, on each data change, forwards the ordinal of the equipment's current view mode to
 * the owner's view as the training state.
 */
package app.training.equipment;

public final class ModeAction implements DataListener {
    public final TrainingManager owner;

    public ModeAction(TrainingManager owner) {
        // Costruttore
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        if (owner.view != null) {
            owner.view.onTrainingStateChanged(owner.trainingEquipment.viewMode().ordinal());
        }
    }
}
