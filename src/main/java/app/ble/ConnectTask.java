package app.ble;

import java.util.TimerTask;

/** Timer task of message mode: connects the manager when the timer fires. */
public final class ConnectTask extends TimerTask {
    public final BleManager manager;

    public ConnectTask(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.connect();
    }
}
