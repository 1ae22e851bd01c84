/*
 * Polls an elliptical console by alternating between two requests, 0xF0 0xAC and 0xF0 0xE4 0x00,
 * each followed by a checksum byte. The choice between them is driven by the static
 * DCEllipticalTrainer.commandCount, which every instance shares. The expected 30-byte reply holds
 * a 26-byte first frame (0xBC at index 1, checksum at index 25) and a 4-byte second frame at
 * indices 26 to 29 (0xF4 at index 27, checksum at index 29). isExpectedResponse checks the first
 * frame alone until responseComplete is set, then checks both frames. processResponse reads
 * big-endian fields from the first frame and the incline from the second.
 */
package com.cynovia.privitix.commands.elliptical;

import com.cynovia.privitix.CommandBufferFactory;
import com.cynovia.privitix.DCEllipticalTrainer;
import com.cynovia.privitix.DCError;
import com.cynovia.privitix.commands.DCGetInfoValueCommand;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

import p2.EquipmentSession;

public class DCElConsole5GetInfoValueCommand extends DCGetInfoValueCommand {
    @Override
    public int getCompatibilityModes() {
        return 3;
    }

    @Override
    public byte getExpectedResponseFirstValue() {
        return (byte)0xf0;
    }

    @Override
    public int getExpectedResponseLength() {
        return 30;
    }

    @Override
    public DCError getParameterError() {
        return null;
    }

    @Override
    public int getRetryCount() {
        return 1;
    }

    @Override
    public float getRetryTimeout() { return 1.0F; }

    @Override
    public byte[] getRequestData() {
        ByteBuffer buffer;

        // Starting from 0 or 1, this flips the shared counter each call (1 - 0 = 1, then 1 - 1 =
        // 0).
        DCEllipticalTrainer.commandCount = 1.0F - DCEllipticalTrainer.commandCount; // alternando

        // A counter of 0.0 selects the 0xAC request; 1.0 gives 1.0 % 2 = 1, which selects the 0xE4
        // request.
        if (DCEllipticalTrainer.commandCount % 2 == 0.0f) {
            buffer = CommandBufferFactory.createBuffer(3, (byte)0xf0, (byte)0xac);

            byte checksum = generateChecksum(buffer.array());

            buffer.put(checksum);
        }
        else {
            buffer = ByteBuffer.allocate(4);
            buffer.put((byte)0xf0);
            buffer.put((byte)0xe4);
            buffer.put((byte)0);

            // generateChecksum sees the whole four-byte backing array, whose last slot is still
            // zero before the checksum is put there.
            byte checksum = generateChecksum(buffer.array());
            buffer.put(checksum);
        }

        return buffer.array();
    }

    @Override
    public HashMap<String, Object> processResponse(byte[] data) {
        // wrap keeps absolute array indices, so positions below refer directly to data indices;
        // the limit is data.length - 1, which is 29 for a 30-byte reply.
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 3);
        ((Buffer) buffer).position(2);

        // Each two-byte field is read high byte first, e.g. 0x01 0x2C gives 256 + 44 = 300.
        int count = (((buffer.get()) & 0xFF) * 256) +
                ((buffer.get()) & 0xFF);

        ((Buffer) buffer).position(4);

        int watt = (((buffer.get()) & 0xFF) * 256) +
                ((buffer.get()) & 0xFF);

        // The speed is in tenths, so a raw value of 300 becomes 30.0 km/h; the distances and
        // average speed are scaled the same way.
        float speedKmh = ((((buffer.get()) & 0xFF) * 256) +
                ((buffer.get()) & 0xFF))/10.0f;

        int rpm = (((buffer.get()) & 0xFF) * 256) +
                ((buffer.get()) & 0xFF);

        int kcal = (((buffer.get()) & 0xFF) * 256) +
                ((buffer.get()) & 0xFF);

        ((Buffer) buffer).position(12);

        float distanceKm = ((((buffer.get()) & 0xFF) * 256) +
                ((buffer.get()) & 0xFF))/10.0f;

        int torqueResistanceLevel = buffer.get() & 0xFF;

        int errorNumber = buffer.get() & 0xFF;

        int tapOnEquipment = buffer.get() & 0xFF;

        int analogHeartRate =
                ((buffer.get()) & 0xFF) * 256 +
                ((buffer.get()) & 0xFF);

        // This reads indices 19 and 20; the position jump that follows skips index 21.
        float averageSpeed = ((((buffer.get()) & 0xFF) * 256) +
                ((buffer.get()) & 0xFF))/10.0f;

        ((Buffer) buffer).position(22);

        int pressedButton = buffer.get() & 0xFF;

        int fanSpeedLevel = buffer.get() & 0xFF;

        int hotKeyStatus = buffer.get() & 0xFF;

        // incline is carried by the second response
        int incline = data[getSecondResponseSecondValueIndex()] & 0xFF;

        HashMap<String, Object> dictionary = new HashMap<String, Object>();

        dictionary.put("watt", watt);
        dictionary.put("currentSpeedKmPerHour", speedKmh);
        EquipmentSession.putPair(rpm, dictionary, "currentRPM", count, "count");
        dictionary.put("currentSessionCumulativeKCal", kcal);
        dictionary.put("currentSessionCumulativeKM", distanceKm);
        EquipmentSession.putPair(torqueResistanceLevel, dictionary, "torqueResistanceLevel", errorNumber, "errorNumber");
        EquipmentSession.putPair(tapOnEquipment, dictionary, "tapOnEquipment", analogHeartRate, "analogHeartRate");
        dictionary.put("currentSessionAverageSpeed", averageSpeed);
        dictionary.put("pressedButton", pressedButton);
        EquipmentSession.putPair(fanSpeedLevel, dictionary, "fanSpeedLevel", hotKeyStatus, "hotKeyStatus");
        dictionary.put("incline", incline);

        return dictionary;
    }

    @Override
    public boolean isExpectedBeginResponse(byte [] data) {
        // Only the 0xBC marker is checked here; no length check comes before indexing data[1].
        if (data[1] == (byte) 0xbc) return true;
        return false;
    }

    public int getSecondResponseFirstValueIndex() {
        // 30 - 4 + 1 = 27 is where the 0xF4 marker of the second frame is expected; the frame
        // itself starts one byte earlier, at index 26.
        return (getExpectedResponseLength() - getSecondResponseExpectedLength()) + 1;
    }

    public int getSecondResponseSecondValueIndex() {
        return (getExpectedResponseLength() - getSecondResponseExpectedLength()) + 2;
    }

    public int getSecondResponseExpectedLength() {
        return 4;
    }

    @Override
    public boolean isExpectedResponse(byte[] data) {
        boolean beginIsOk = false;

        if (data[1] == (byte) 0xbc) {
            // Bytes 0 to 24 are checksummed and compared with index 25.
            byte[] headerData = Arrays.copyOf(data, getExpectedResponseLength() - getSecondResponseExpectedLength() - 1);
            byte expectedChecksum = data[getExpectedResponseLength() - getSecondResponseExpectedLength() - 1];
            byte checksum = generateChecksum(headerData);

            if (checksum == expectedChecksum) beginIsOk = true;
        }

        boolean endIsOk = false;

        // responseComplete is inherited state; the second frame is examined only once it is set.
        // Bytes 26 to 28 are checksummed against byte 29.
        if (responseComplete && data[getSecondResponseFirstValueIndex()] == (byte) 0xf4) {
            byte[] secondCommandDataRaw = new byte[getSecondResponseExpectedLength()];
            System.arraycopy(data,
                            getSecondResponseFirstValueIndex() - 1,
                             secondCommandDataRaw,
                             0,
                             getSecondResponseExpectedLength());

            byte[] secondCommandData = Arrays.copyOf(secondCommandDataRaw, secondCommandDataRaw.length - 1);
            byte expectedChecksum = secondCommandDataRaw[secondCommandDataRaw.length - 1];
            byte checksum = generateChecksum(secondCommandData);

            if (checksum == expectedChecksum) {
                endIsOk = true;
            }
        }

        // A partial reply is accepted on a valid first frame alone; a complete reply needs both
        // frames valid.
        if (!responseComplete && beginIsOk) {
            return true;
        } else if (responseComplete && beginIsOk && endIsOk) {
            return true;
        }

        return false;
    }
}
