package app.training.equipment;

/**
 * The equipment a training runs on: the console's (ThirdPartyEquipment) or, until it is
 * connected, the EquipmentSimulator.
 */
public interface TrainingEquipment {

    void startTraining();

    EquipmentStatus status();

    TrainingStatus viewMode();
}
