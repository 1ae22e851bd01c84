/*
 * Reads bytes 3 and 4 of a status frame as unsigned levels, stores them as maxLevel and minLevel
 * in CalibrationTable and then posts two tasks to the main thread.
 */
package app.device.protocol;

import app.serial3.CalibrationTable;
import app.serial3.MessageListener;
import app.serial3.Session2;

public final class StatusPacketHandler extends PacketHandler {
    @Override
    public byte getOpcode() { return (byte) 0xa3; }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);

        int a = combine16((byte) 0, data[3]);
        int b = combine16((byte) 0, data[4]);
        // The remaining status bytes are read but not used.
        byte byte5 = data[5];
        byte byte6 = data[6];
        byte byte7 = data[7];
        byte byte8 = data[8];

        CalibrationTable calibrationTable = CalibrationTable.getInstance();
        calibrationTable.maxLevel = a;
        // minLevel is the value the reset and speed handlers restore stepSize to when they reset.
        calibrationTable.minLevel = b;

        CalibrationTable.getInstance().getClass();
        Session2.getInstance().getClass();
        Session2.getInstance().getClass();
        Session2.getInstance().getClass();
        Session2.getInstance().getClass();

        if (connection != null) {
            // The main Handler runs these in posting order, so ButtonImpl runs before StatusTask.
            postToMainThread(new ButtonImpl(connection, a, b));
            postToMainThread(new StatusTask(connection, a, b));
        }
    }
}
