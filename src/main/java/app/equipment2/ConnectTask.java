/*
 * Timer task that calls connect() on its equipment; ExerciseEquipment.onConnected schedules it as
 * a retry five seconds after a report in state 1.
 */
package app.equipment2;

import java.util.TimerTask;

public final class ConnectTask extends TimerTask {
    public final ExerciseEquipment device;

    public ConnectTask(ExerciseEquipment device) {
        this.device = device;
    }

    @Override
    public final void run() {
        device.connect();
    }
}
