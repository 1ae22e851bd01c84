/*
 * Forwards the raw payload of an incoming frame to the listener's onRaw on the main thread.
 */
package app.device.protocol;

import app.serial3.MessageListener;

import java.util.Arrays;

public final class PayloadPacketHandler extends PacketHandler {
    @Override
    public byte getOpcode() { return (byte) 0xa2; }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);
        int endIndex = data.length - 1;
        // Copies from index 3 up to but not including the last byte; a 4-byte frame gives an empty
        // array and a shorter frame throws.
        final byte[] payload = Arrays.copyOfRange(data, 3, endIndex);
        if (connection != null) postToMainThread(new PayloadTask(connection, payload));
    }
}
