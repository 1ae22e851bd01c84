package app.training.equipment;

import android.content.Context;

/**
 * The console's equipment: statuses are read from the equipment and training data, and a start
 * is written to the training data.
 */
public final class ThirdPartyEquipment implements TrainingEquipment {
    public final Context context;
    public final EquipmentRepository equipment;
    public final TrainingProvider training;

    public ThirdPartyEquipment(final Context context, final EquipmentRepository equipment, final TrainingProvider training) {
        this.context = context;
        this.equipment = equipment;
        this.training = training;
    }

    @Override
    public void startTraining() {
        training.setLong(TrainingStatus.RUNNING.ordinal(), "TRAINING_STATUS");
    }

    @Override
    public EquipmentStatus status() {
        return EquipmentStatus.fromValue(equipment.getInt("EQUIPMENT_STATUS"));
    }

    @Override
    public TrainingStatus viewMode() {
        return TrainingStatus.fromValue(training.getInt("TRAINING_STATUS"));
    }
}
