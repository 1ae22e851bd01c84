/*
 * Wraps a packet body in a serial frame: 0xF0, command byte, payload length, payload, then one
 * checksum byte.
 */
package app.serial2;

import okio.Buffer;

abstract public class ChecksumFrame extends Packet2 {
    @Override
    public final Buffer build() {
        Buffer content = super.build();
        // The payload size is cut to one byte, which is the width of the frame's length field.
        byte payloadLength = (byte) content.size();

        Buffer frame = new Buffer();
        frame.writeByte(0xF0);
        frame.writeByte(command());
        frame.writeByte(payloadLength);
        frame.write(content.readByteArray());

        // The checksum is the low 8 bits of the signed sum of all earlier frame bytes; for F0 01
        // 01 05 the sum is -16+1+1+5 = -9, and -9 & 255 = 0xF7.
        int sum = 0;
        byte[] bytes = frame.readByteArray();
        for (int i = 0; i < bytes.length; i++) {
            sum += bytes[i];
        }
        // readByteArray drained the frame, so the bytes are written back before the checksum is
        // appended.
        frame.clear();
        frame.write(bytes);
        frame.writeByte((byte) (sum & 255));
        return frame;
    }
}
