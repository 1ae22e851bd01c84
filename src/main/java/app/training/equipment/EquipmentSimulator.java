package app.training.equipment;

import android.os.Handler;

/**
 * Stands in as the training equipment until the console is connected: the training status is
 * kept here, the equipment is never in emergency.
 */
public final class EquipmentSimulator implements TrainingEquipment {
    public double incline;
    public TrainingStatus status;
    public Handler handler;

    @Override
    public void startTraining() {
        status = TrainingStatus.RUNNING;
    }

    @Override
    public EquipmentStatus status() {
        return EquipmentStatus.IDLE;
    }

    @Override
    public TrainingStatus viewMode() {
        return status;
    }
}
