/*
 * Handles a heartbeat frame by reading byte 3 as an unsigned value and posting it, together with
 * the listener, in a HeartbeatTask to the main thread; a null listener means nothing is posted.
 */
package app.device.protocol;

import app.serial3.CalibrationTable;
import app.serial3.MessageListener;

public final class HeartbeatPacketHandler extends PacketHandler {
    @Override
    public byte getOpcode() { return (byte) 0xd0; }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);
        int a = combine16((byte) 0, data[3]);
        CalibrationTable.getInstance().getClass();

        if (connection != null) {
            postToMainThread(new HeartbeatTask(connection, a));
        }
    }
}
