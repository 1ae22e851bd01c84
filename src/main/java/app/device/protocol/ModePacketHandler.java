/*
 * Stores byte 3 of an incoming frame, read unsigned, as CalibrationTable stepSize, which picks the
 * curve row and coefficient in SpeedPacketHandler, and then posts a ModeTask to the main thread.
 */
package app.device.protocol;

import app.serial3.CalibrationTable;
import app.serial3.MessageListener;

public final class ModePacketHandler extends PacketHandler {
    @Override
    public byte getOpcode() { return (byte) 0xa5; }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);
        int a = combine16((byte) 0, data[3]);
        CalibrationTable.getInstance().stepSize = a;
        if (connection != null) {
            postToMainThread(new ModeTask(connection, a));
        }
    }
}
