/*
 * Timer task that runs startConnection on its equipment, which sends user data; onConnected
 * schedules it one second after a good connection.
 */
package app.equipment2;

import java.util.TimerTask;

public final class ReconnectTask extends TimerTask {
    public final ExerciseEquipment device;

    public ReconnectTask(ExerciseEquipment device) {
        this.device = device;
    }

    @Override
    public final void run() {
        device.startConnection();
    }
}
