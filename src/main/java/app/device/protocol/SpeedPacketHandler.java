/*
 * Turns a live measurement frame into derived readings and posts them to the main thread in a
 * SpeedTask. It reads big-endian fields and scales two of them by CalibrationTable factors that
 * CurvePacketHandler sets. stepSize, which other handlers set, chooses a curve row and a distance
 * coefficient. gainA accumulates across frames, with gainB holding the last sequence value seen.
 */
package app.device.protocol;

import app.serial3.CalibrationTable;
import app.serial3.MessageListener;
import app.serial3.Session2;

import java.util.List;

import model.CurveEntry;

public final class SpeedPacketHandler extends PacketHandler {
    @Override
    public byte getOpcode() { return (byte) 0xd1; }

    @Override
    public void onReceive(MessageListener connection, byte[] data) {
        super.onReceive(connection, data);
        // Fields are big-endian and masked against sign extension: bytes 3–4 form a 16-bit value,
        // bytes 5–7 a 24-bit value (0x00 0x01 0x00 gives 256) and bytes 8–9 another 16-bit value,
        // so the frame needs at least 11 bytes.
        int timestamp = ((data[3] << 8) & 65280) | (data[4] & 255);
        int sequence = ((data[5] << 16) & 16711680) | ((data[6] << 8) & 65280) | (data[7] & 255);
        int rpm = ((data[8] << 8) & 65280) | (data[9] & 255);
        int gear = data[10] & 255;
        double power = rpm * CalibrationTable.perMinuteFactor;
        double torque = sequence * CalibrationTable.factor;

        double speedKmh;
        CalibrationTable calibrationTable = CalibrationTable.getInstance();
        int stepSize = calibrationTable.stepSize;
        List<CurveEntry> items = Session2.getInstance().items;
        double approxSpeed = -1;
        // With a non-empty session list and stepSize 0, the loop sets approxSpeed to 0.0 at the
        // first entry; otherwise approxSpeed stays -1 and the table path below runs.
        if (items != null) {
            for (CurveEntry item : items) {
                item.getClass();
                if (stepSize == 0) {
                    approxSpeed = 0.0d + (0.0d * rpm) + (Math.pow(rpm, 2.0d) * 0.0d);
                    break;
                }
            }
        }

        if (approxSpeed >= 0.0d) {
            speedKmh = approxSpeed;
        } else {
            int clampedStep = Math.max(stepSize, 0);
            double[][] curveTable = calibrationTable.coefficients_val;
            // A negative stepSize is clamped to row 0, and a stepSize past the last row uses the
            // last row.
            double[] curveRow = curveTable[Math.min(clampedStep, curveTable.length - 1)];
            int index = rpm / 10;
            // Below 100, rpm interpolates linearly within the row: rpm 47 uses row[4] plus 7/10 of
            // the step to row[5], so rows need at least 11 entries. From 100 up, rpm 250 gives 2.5
            // times the last entry.
            if (index >= 10) {
                speedKmh = (rpm / 100.0d) * curveRow[curveRow.length - 1];
            } else {
                double baseSpeed = curveRow[index];
                double nextSpeed = curveRow[index + 1];
                speedKmh = baseSpeed + ((nextSpeed - baseSpeed) / 10.0d) * (rpm % 10);
            }
        }

        // A sequence below the stored gainB triggers the same reset ResetPacketHandler performs,
        // so the delta below counts from 0 and uses the minLevel coefficient.
        if (CalibrationTable.getInstance().gainB > sequence) {
            CalibrationTable calibrationTable2 = CalibrationTable.getInstance();
            calibrationTable2.stepSize = calibrationTable2.minLevel;
            calibrationTable2.gainA = 0.0d;
            calibrationTable2.gainB = 0.0d;
        }

        CalibrationTable calibrationTable3 = CalibrationTable.getInstance();
        // The reset above has to run first, because it changes both the stepSize and the gainB
        // used here.
        int stepSize2 = Math.max(calibrationTable3.stepSize, 0);
        double[] coefficients = calibrationTable3.coefficients;
        double coefficient = coefficients[Math.min(stepSize2, coefficients.length - 1)];
        // Example: gainB 100, sequence 130 and coefficient 0.002 add 0.06 to gainA, and gainB then
        // becomes 130 for the next frame.
        double addedDistance = (sequence - calibrationTable3.gainB) * coefficient;
        calibrationTable3.gainB = sequence;
        calibrationTable3.gainA += addedDistance;
        double distanceKm = CalibrationTable.getInstance().gainA;

        if (connection != null) {
            final MessageListener finalConnection = connection;
            final int finalTimestamp = timestamp;
            final int finalSequence = sequence;
            final int finalRpm = rpm;
            final int finalGear = gear;
            final double finalPower = power;
            final double finalTorque = torque;
            final double finalDistance = distanceKm;
            final double finalSpeed = speedKmh;
            postToMainThread(new SpeedTask(finalConnection, finalTimestamp, finalSequence,
                    finalRpm, finalGear, finalPower, finalTorque, finalDistance, finalSpeed));
        }
    }
}
