package app.protocol;

import app.equipment.bluetooth.Connection;
import checksum.KeyBytes;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * The framed protocol of the trainers that ProtocolHandler speaks: the frame markers and their
 * escape bytes, the two-byte code of each characteristic and the byte of each access type, plus
 * the receive buffer of one connection.
 *
 * The maker's marker bytes, characteristic codes and access-type bytes are not given in the code:
 * the values here are placeholders (README, gaps). The order of {@link Characteristic} is fixed by
 * ProtocolHandler.dispatchMessage, which switches on the ordinals; the names the code does not
 * give stand as UNKNOWN_n.
 */
public final class GattProtocol {

    /** One marker byte and the byte that stands for it after an escape. */
    public static final class Marker {
        public final byte value;
        public final byte escapedValue;

        Marker(int value, int escapedValue) {
            this.value = (byte) value;
            this.escapedValue = (byte) escapedValue;
        }
    }

    public static final Marker startMarker = new Marker(0x02, 0x12);
    public static final Marker endMarker = new Marker(0x03, 0x13);
    public static final Marker escapeMarker = new Marker(0x10, 0x20);

    /** The key the authentication hashes with the random bytes. */
    public static final byte[] key = KeyBytes.KEY;

    public enum Characteristic {
        AUTHENTIFICATION, START_STOP, DEVICE_BRAKE_MODE, POWER_TARGET, BRAKE_LEVEL, PULSE,
        INCLINATION_TARGET, RPM, POWER_MIN, POWER_MAX, DISTANCE, INCLINATION_CURRENT,
        UNKNOWN_12, UNKNOWN_13, UNKNOWN_14, UNKNOWN_15, UNKNOWN_16, UNKNOWN_17, UNKNOWN_18,
        SPEED, BRAKE_LEVEL_MIN, BRAKE_LEVEL_MAX, UNKNOWN_22, UNKNOWN_23, INCLINATION_MIN,
        INCLINATION_MAX, UNKNOWN_26, SPEED_CURRENT, UNKNOWN_28, UNKNOWN_29, POWER_CURRENT,
        POWER_RANGE, UNKNOWN_32, ROWER_STATUS, ROWER_MIN_BRAKE_LEVEL, ROWER_MAX_BRAKE_LEVEL,
        ROWER_BRAKE_LEVEL, ROWER_AUX_VALUES
    }

    public enum AccessType { READ, WRITE, ANSWER, ERROR }

    /** The protocol of the trainers, shared by the trainer connections (one at a time). */
    public static final GattProtocol DEFAULT = new GattProtocol();

    public final Map<Characteristic, byte[]> characteristics = new EnumMap<>(Characteristic.class);
    public final Map<AccessType, Byte> accessTypes = new EnumMap<>(AccessType.class);
    /** Bytes of an incomplete frame, kept for the next read. */
    public byte[] buffer;
    /** The connection whose frames this protocol dispatches. */
    public Connection handler;

    public GattProtocol() {
        for (Characteristic c : Characteristic.values()) {
            characteristics.put(c, new byte[]{0, (byte) (c.ordinal() + 1)});
        }
        for (AccessType a : AccessType.values()) {
            accessTypes.put(a, (byte) (a.ordinal() + 1));
        }
    }

    /** A big-endian unsigned value; -1 (no reading) for no bytes. */
    public static int toInt(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return -1;
        }
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /** Byte stuffing: each marker byte becomes the escape byte followed by its escaped value. */
    public static byte[] escape(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        for (byte b : data) {
            Marker marker = b == startMarker.value ? startMarker
                    : b == endMarker.value ? endMarker
                    : b == escapeMarker.value ? escapeMarker : null;
            if (marker == null) {
                out.write(b);
            } else {
                out.write(escapeMarker.value);
                out.write(marker.escapedValue);
            }
        }
        return out.toByteArray();
    }
}
