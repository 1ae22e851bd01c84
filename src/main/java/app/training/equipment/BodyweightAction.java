/*
 * Listener that, on each data change, reads the user's bodyweight integer from the owner's
 * repository and passes it to the owner's view, doing nothing while no view is attached.
 */
package app.training.equipment;

public final class BodyweightAction implements DataListener {
    public final TrainingManager owner;

    public BodyweightAction(TrainingManager owner) {
        // Costruttore
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        if (owner.view != null) {
            owner.view.onUserWeightChanged(owner.repository.getInt("USER_BODYWEIGHT"));
        }
    }
}
