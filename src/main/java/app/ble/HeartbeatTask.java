package app.ble;

import java.util.TimerTask;

/** Runs every second during a message-mode session: counts its time and asks for fresh data. */
public final class HeartbeatTask extends TimerTask {
    public final BleManager manager;

    public HeartbeatTask(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.sessionActive) {
            manager.sessionTime++;
        }
        manager.restart();
    }
}
