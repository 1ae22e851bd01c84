/*
 * Main-thread task that CounterPacketHandler posts after a counter frame arrives; it holds only
 * the listener it was given.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class ConnectionTask implements Runnable {
    public final MessageListener connection;

    public ConnectionTask(MessageListener connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.getClass();
    }
}
