package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Response to the self-test command of the firmware control point, which writes a trainer's
 * serial number and ANT id.
 */
public class FCPR_SelfTestCommandPacket extends FCPR_Packet {

    /**
     * The command's message id. The code does not state the device's number; this is a
     * placeholder (README).
     */
    private static final byte MSG_ID_SELF_TEST_COMMAND = 0x0A;

    public FCPR_SelfTestCommandPacket(byte[] b) {
        super(Packet.Type.FCPR_SelfTestCommandPacket, b);
    }

    /** The request is the message id, the serial number as a uint32, then the ANT id as a uint16. */
    public static byte[] encodeRequest(long serialNbr, long antId) {
        Encoder encoder = new Encoder();
        encoder.uint8(MSG_ID_SELF_TEST_COMMAND);
        encoder.uint32(serialNbr);
        encoder.uint16((int) antId);
        return encoder.toByteArray();
    }

    @Override
    public String toString() {
        return "FCPR_SelfTestCommandPacket [getRspCode()=" + getRspCode() + "]";
    }
}
