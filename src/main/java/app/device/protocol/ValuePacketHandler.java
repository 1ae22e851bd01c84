/*
 * Stores byte 3 of an incoming frame, read unsigned, as CalibrationTable stepSize, which picks the
 * curve row and coefficient in SpeedPacketHandler, and then posts a ValueTask.
 */
package app.device.protocol;

import app.serial3.CalibrationTable;
import app.serial3.MessageListener;

public final class ValuePacketHandler extends PacketHandler {
    @Override
    public byte getOpcode() { return (byte) 0xd2; }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);
        final int a = combine16((byte) 0, data[3]);
        CalibrationTable.getInstance().stepSize = a;

        if (connection != null) {
            postToMainThread(new ValueTask(connection, a));
        }
    }
}
