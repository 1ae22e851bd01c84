/*
 * Base for every protocol opcode: subclasses override getOpcode, fill the per-instance packet
 * buffer before buildPacket frames it, and override onReceive to parse incoming frames whose
 * payload starts at index 3. Results reach listeners only through postToMainThread, which queues
 * Runnables on one lazily created main-looper Handler shared by all handlers.
 */
package app.device.protocol;

import android.os.Handler;
import android.os.Looper;

import app.serial3.MessageListener;

import okio.Buffer;
import okio.ByteString;
import logging.AppLog;

public abstract class PacketHandler {
    public static Handler mainHandler;
    public final Buffer packet = new Buffer();

    public static void postToMainThread(Runnable runnable) {
        // The class lock makes sure only one Handler is ever created, even if several threads post
        // for the first time at once.
        synchronized (PacketHandler.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static int combine16(byte a, byte b) {
        // Masking stops sign extension, so 0x01 and 0xF4 give 500 rather than a negative number.
        return ((a & 0xff) << 8) | (b & 0xff);
    }

    public byte getOpcode() { return 0; }

    // Frame: 0xf0, opcode, payload length, payload, then the low byte of the sum of all preceding bytes.
    public Buffer buildPacket() {
        var out = new Buffer();
        out.writeByte((byte) 0xf0);
        out.writeByte(getOpcode());
        int length = (int) packet.size();
        // The length is written as one byte, so only its low 8 bits survive.
        out.writeByte((byte) length);
        // readByteArray drains packet, so each build leaves it empty for the next one.
        out.write(packet.readByteArray());

        // Draining the frame into an array lets its bytes be summed; they are written back before
        // the checksum byte is added.
        byte[] bArr = out.readByteArray();
        int length2 = bArr.length;
        if (length2 > bArr.length) {
            length2 = bArr.length;
        }
        int crc = 0;
        // Example: f0 a0 01 01 sums to 402, and signed bytes give the same low byte, so 0x92 is
        // appended.
        for (int i = 0; i < length2; i++) crc += bArr[i];
        out.clear();
        out.write(bArr);
        out.writeByte((byte) (crc & 0xff));

        return out;
    }

    public void onReceive(MessageListener connection, byte[] data) {
        AppLog.d("handleReceivedData %s", ByteString.of(data).hex());
    }
}
