/*
 * Main-thread task posted by PayloadPacketHandler that hands the copied payload bytes to the
 * listener's onRaw; the array is passed on as it is.
 */
package app.device.protocol;

import app.serial3.MessageListener;

public final class PayloadTask implements Runnable {
    public final MessageListener connection;
    public final byte[] payload;

    public PayloadTask(MessageListener connection, byte[] payload) {
        this.connection = connection;
        this.payload = payload;
    }

    @Override
    public void run() {
        connection.onRaw(payload);
    }
}
