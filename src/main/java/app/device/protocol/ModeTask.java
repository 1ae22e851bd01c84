/*
 * Main-thread task that ModePacketHandler posts after it has stored stepSize; it holds only the
 * listener reference passed in.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class ModeTask implements Runnable {
    public final MessageListener connection;

    public ModeTask(MessageListener connection, int mode) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.getClass();
    }
}
