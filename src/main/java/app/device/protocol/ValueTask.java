/*
 * Main-thread task that ValuePacketHandler posts after it has stored stepSize; it holds only the
 * listener reference passed in.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class ValueTask implements Runnable {
    public final MessageListener connection;

    public ValueTask(MessageListener connection, int value) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.getClass();
    }
}
