/*
 * Builds a console-update request for a five-byte memory descriptor (region 1, memory type 2, then
 * three offset bytes of a zero offset) and wraps it with generateConsoleUpdateCommand. The begin
 * and final responses are recognised by that same descriptor echoed at indices 2 to 6. The final
 * response must also pass verifyConsoleUpdateCommand and carry exactly 13 data bytes.
 * processResponse returns null, so no values are extracted here.
 */
package com.cynovia.privitix.commands;

import com.cynovia.privitix.DCCommand;
import com.cynovia.privitix.DCError;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class DCUpgradeConsoleGetResetVectorCommand extends DCCommand {
    @Override
    public int getCompatibilityModes() {
        return 1;
    }

    @Override
    public byte[] getRequestData () {
        int realMemOffset = 0;
        int bufferLength = 5;
        int memType = 2;


        // The cast to byte is widened straight back to int, so regionId is simply 1.
        int regionId = (byte)1;
        int destinationBufferSize = bufferLength;


        ByteBuffer buffer = ByteBuffer.allocate(destinationBufferSize);
        buffer.put((byte) regionId);
        buffer.put((byte) memType);
        // Only the three high-order bytes of the 32-bit offset are written, and they fill the
        // buffer's last three slots; with an offset of 0 all three are zero.
        buffer.put((byte) ((realMemOffset >> 24) & 0xff));
        buffer.put((byte) ((realMemOffset >> 16) & 0xff));
        buffer.put((byte) ((realMemOffset >> 8) & 0xff));

        return generateConsoleUpdateCommand(buffer.array());
    }

    @Override
    public boolean isExpectedBeginResponse(byte[] data) {
        // A begin frame is accepted when it is at least 17 bytes long and echoes the request
        // descriptor: region 1, type 2, offset bytes 0, 0, 0.
        if (data.length >= 17)
            if (data[2] == 1 && data[3] == 2 &&
                    data[4] == 0 && data[5] == 0 && data[6] == 0)
                return true;
        return false;
    }

    @Override
    public boolean isExpectedResponse(byte[] data) {
        // The final frame needs the same echo, plus a passing frame check and a 13-byte payload.
        if (data.length >= 17)
            if (data[2] == 1 && data[3] == 2 &&
                    data[4] == 0 && data[5] == 0 && data[6] == 0 &&
                    verifyConsoleUpdateCommand(data) &&
                    getConsoleUpdateCommandData(data).length == 13  // sanity test
                    )
                return true;
        return false;
    }

    @Override
    public int getRetryCount() {
        return 3;
    }

    @Override
    public float getRetryTimeout() {
        return 5.0f;
    }

    @Override
    public HashMap<String, Object> processResponse(byte[] data) {
        return null;
    }

    @Override
    public byte getExpectedResponseFirstValue() {
        return (byte) 0x55;
    }

    @Override
    public int getExpectedResponseLength() {
        return 0;
    }

    @Override
    public DCError getParameterError() {
        return null;
    }
}
