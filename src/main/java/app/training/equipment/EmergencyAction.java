/*
 * Listener that, on each data change, sends the ordinal of the equipment status to the owner's
 * view and also signals an emergency press when that status is EMERGENCY.
 */
package app.training.equipment;

public final class EmergencyAction implements DataListener {
    public final TrainingManager owner;

    public EmergencyAction(TrainingManager owner) {
        // Costruttore
        this.owner = owner;
    }

    @Override
    public final void onDataChanged() {
        if (owner.view != null) {
            owner.view.onEquipmentStateChanged(owner.trainingEquipment.status().ordinal());
            if (owner.trainingEquipment.status() == EquipmentStatus.EMERGENCY) {
                owner.view.onEmergencyPressed();
            }
        }
    }
}
