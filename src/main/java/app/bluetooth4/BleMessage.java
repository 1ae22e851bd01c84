package app.bluetooth4;

/**
 * One command or reply of the resistance bikes' serial protocol over BLE: its kind, its code and
 * the payload bytes, already offset by one as the wire wants them.
 *
 * A packet is the start byte 0xF0, the code, the two sequence bytes, the payload and a checksum,
 * the low byte of the sum of the bytes before it, as the drivers of the same consoles frame theirs
 * (BikeDevice.kt, IndoorRowingEquipment.kt); the replies are read with the same layout (code at 1,
 * sequence at 2 and 3, payload from 4).
 */
public final class BleMessage {

    public enum CommandType {
        NULL,
        SEND_CONNECT, SEND_RESET, SEND_STOP, SEND_START, SEND_GET_DATA, SEND_GET_MAX_LOAD,
        SEND_SET_RESISTANCE, SEND_SET_TARGET_POWER, SEND_SPORT_MODE, SEND_SPORT_SET_DATA,
        SEND_IROUTE_INFO, SEND_LOADING_STATUS, SEND_LOADING_STATUS_STOP,
        RESPONSE_CONNECT, RESPONSE_RESET, RESPONSE_SPECIAL, RESPONSE_GET_DATA, RESPONSE_GET_MAX_LOAD,
        RESPONSE_SET_KEY_COMMAND_RESPONSE, RESPONSE_SET_RESISTANCE_RESPONSE, RESPONSE_SET_TARGET_POWER,
        RESPONSE_SPORT_MODE, RESPONSE_SPORT_SET_DATA, RESPONSE_LOADING_STATUS,
        ERROR_E2, ERROR_E5, ERROR_ID
    }

    public static final byte START = (byte) 0xF0;

    public final CommandType type;
    public final byte code;
    public final byte[] data;

    public BleMessage(CommandType type, byte code) {
        this(type, code, new byte[0]);
    }

    public BleMessage(CommandType type, byte code, byte control) {
        this(type, code, new byte[]{control});
    }

    public BleMessage(CommandType type, byte code, byte[] data) {
        this.type = type;
        this.code = code;
        this.data = data;
    }

    /** The packet to send, with the sequence bytes of this exchange and the checksum. */
    public byte[] toPacket(byte seqA, byte seqB) {
        byte[] packet = new byte[5 + data.length];
        packet[0] = START;
        packet[1] = code;
        packet[2] = seqA;
        packet[3] = seqB;
        System.arraycopy(data, 0, packet, 4, data.length);
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) sum += packet[i];
        packet[packet.length - 1] = (byte) sum;
        return packet;
    }
}
