package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * A packet received on the trainer's control point: a response to a request, or a spindown
 * result that the trainer sends unasked.
 */
public abstract class CPMCPW_Packet extends Packet {

    public static Packet decode(Decoder decoder) throws PacketDecodingError {
        if (CPMCPW_OpCode.fromCode(decoder.first()) == CPMCPW_OpCode.SPINDOWN_RESULT) {
            decoder.uint8();
            return new CPMCPW_SpindownResultPacket(decoder);
        }
        return CPMCPWR_Packet.decode(decoder);
    }

    public CPMCPW_Packet(Type type) {
        super(type);
    }
}
