/*
 * Main-thread task that HeartbeatPacketHandler posts once a heartbeat frame is parsed; it holds
 * only the listener reference passed in.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class HeartbeatTask implements Runnable {
    public final MessageListener connection;

    public HeartbeatTask(MessageListener connection, int mode) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.getClass();
    }
}
