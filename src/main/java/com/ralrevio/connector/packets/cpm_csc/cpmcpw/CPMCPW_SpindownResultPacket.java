package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;

/**
 * The result of a spindown, sent by the trainer unasked after its opcode: the offset as a uint16,
 * the temperature in tenths of a degree as a sint16, and the spindown time in ms as a uint16.
 */
public class CPMCPW_SpindownResultPacket extends CPMCPW_Packet {

    private final int resultOffset;
    private final float resultTemp;
    private final float resultTime;

    public CPMCPW_SpindownResultPacket(Decoder decoder) {
        super(Type.CPMCPW_SpindownResultPacket);
        resultOffset = decoder.uint16();
        resultTemp = decoder.sint16() / 10f;
        resultTime = decoder.uint16() / 1000f;
    }

    public int getResultOffset() {
        return resultOffset;
    }

    public float getResultTemp() {
        return resultTemp;
    }

    /** @return the spindown time in seconds. */
    public float getResultTime() {
        return resultTime;
    }

    @Override
    public String toString() {
        return "CPMCPW_SpindownResultPacket [resultOffset=" + resultOffset + ", resultTemp=" + resultTemp + ", resultTime=" + resultTime + "]";
    }
}
