/*
 * Builds outgoing counter frames whose single payload byte comes from a counter shared by all
 * instances, and answers received frames by posting a ConnectionTask to the main thread.
 */
package app.device.protocol;

import app.serial3.MessageListener;

import okio.Buffer;

public final class CounterPacketHandler extends PacketHandler {
    public static int sequence;

    @Override
    public byte getOpcode() { return (byte) 0xa0; }

    @Override
    public Buffer buildPacket() {
        // Pre-increment and then mod 256 gives 1 on the first build and 0 after 255; the & 0xff
        // below keeps the byte in 0..255 even if the int counter wraps negative.
        int index = ++sequence % 256;
        byte data = (byte) (index & 0xff);
        packet.writeByte(data);
        return super.buildPacket();
    }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);
        if (connection != null) {
            postToMainThread(new ConnectionTask(connection));
        }
    }
}
