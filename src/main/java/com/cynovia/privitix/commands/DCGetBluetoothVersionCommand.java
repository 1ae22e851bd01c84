/*
 * Builds a request frame and accepts replies whose second byte matches and whose trailing checksum
 * verifies. From a matching reply it returns one payload byte, mapped under
 * consoleBluetoothVersion.
 */
package com.cynovia.privitix.commands;

import com.cynovia.privitix.CommandBufferFactory;
import com.cynovia.privitix.DCCommand;
import com.cynovia.privitix.DCError;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public class DCGetBluetoothVersionCommand extends DCCommand {
    @Override // com.cynovia.privitix.DCCommand
    public byte[] getRequestData() {
        ByteBuffer buffer = CommandBufferFactory.createBuffer(3, (byte) -16, (byte) -90);
        // The checksum is computed over the whole backing array before this byte is written, then
        // appended after the factory's bytes.
        buffer.put(generateChecksum(buffer.array()));
        return buffer.array();
    }

    @Override // com.cynovia.privitix.DCCommand
    public boolean isExpectedBeginResponse(byte[] bArr) {
        // Only the byte at index 1 is checked, so the array must hold at least two bytes.
        return bArr[1] == -74;
    }

    @Override // com.cynovia.privitix.DCCommand
    public boolean isExpectedResponse(byte[] bArr) {
        // the last byte is the checksum over everything before it
        return bArr[1] == -74 && generateChecksum(Arrays.copyOf(bArr, bArr.length - 1)) == bArr[bArr.length - 1];
    }

    @Override // com.cynovia.privitix.DCCommand
    public HashMap<String, Object> processResponse(byte[] bArr) {
        // With the expected 4-byte reply, bArr.length - 3 is 1, so the window covers only index 2.
        // Masking with 255 reads that byte unsigned, so byte -2 becomes 254.
        int i = ByteBuffer.wrap(bArr, 2, bArr.length - 3).get() & 255;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("consoleBluetoothVersion", Integer.valueOf(i));
        return hashMap;
    }

    @Override // com.cynovia.privitix.DCCommand
    public int getCompatibilityModes() {
        return 3;
    }

    @Override // com.cynovia.privitix.DCCommand
    public byte getExpectedResponseFirstValue() {
        return (byte) -16;
    }

    @Override // com.cynovia.privitix.DCCommand
    public int getExpectedResponseLength() {
        return 4;
    }

    @Override // com.cynovia.privitix.DCCommand
    public DCError getParameterError() {
        return null;
    }

    @Override // com.cynovia.privitix.DCCommand
    public int getRetryCount() {
        // No retries are requested for this command.
        return 0;
    }

    @Override // com.cynovia.privitix.DCCommand
    public float getRetryTimeout() {
        return 1.9f;
    }
}
