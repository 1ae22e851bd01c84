/*
 * Handles a reset frame: byte 3, read unsigned, decides whether the shared calibration state is
 * reset, and a ResetTask is then posted to the main thread.
 */
package app.device.protocol;

import app.serial3.CalibrationTable;
import app.serial3.MessageListener;

public final class ResetPacketHandler extends PacketHandler {
    @Override
    public byte getOpcode() { return (byte) 0xa4; }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);
        final int a = combine16((byte) 0, data[3]);
        CalibrationTable.getInstance().getClass();
        // Only 0 resets: stepSize falls back to the minLevel from the last status frame and both
        // accumulators become zero, the same reset SpeedPacketHandler performs.
        if (a == 0) {
            CalibrationTable calibrationTable = CalibrationTable.getInstance();
            calibrationTable.stepSize = calibrationTable.minLevel;
            calibrationTable.gainA = 0.0d;
            calibrationTable.gainB = 0.0d;
        }
        if (connection != null) {
            postToMainThread(new ResetTask(connection, a));
        }
    }
}
