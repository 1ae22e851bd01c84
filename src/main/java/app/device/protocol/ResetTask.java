/*
 * Main-thread task posted by ResetPacketHandler; running it calls the listener's onOpen, whatever
 * the reset byte was.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class ResetTask implements Runnable {
    public final MessageListener connection;

    public ResetTask(MessageListener connection, int minByte) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.onOpen();
    }
}
