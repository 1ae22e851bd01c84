/*
 * Main-thread task that StatusPacketHandler posts after ButtonImpl; it holds only the listener
 * reference it was given.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class StatusTask implements Runnable {
    public final MessageListener connection;

    public StatusTask(MessageListener connection, int stepSize, int flags) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.getClass();
    }
}
