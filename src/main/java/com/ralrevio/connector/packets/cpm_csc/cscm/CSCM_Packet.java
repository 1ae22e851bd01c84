package com.ralrevio.connector.packets.cpm_csc.cscm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * A CSC Measurement (Bluetooth characteristic 0x2A5B): a flags byte, then the cumulative wheel
 * revolutions (uint32) with the last wheel event time (uint16, 1/1024 s) if bit 0 is set, then
 * the cumulative crank revolutions (uint16) with the last crank event time (uint16, 1/1024 s) if
 * bit 1 is set.
 */
public class CSCM_Packet extends Packet {

    private static final int TICKS_PER_SECOND = 1024;

    private final boolean mHasWheelRevs;
    private final boolean mHasCrankRevs;
    private long mWheelRevs;
    private int mWheelRevsTicks;
    private int mCrankRevs;
    private int mCrankRevsTicks;

    public CSCM_Packet(Decoder decoder) {
        super(Type.CSCM_Packet);
        int flags = decoder.uint8();
        mHasWheelRevs = (flags & 0x01) != 0;
        mHasCrankRevs = (flags & 0x02) != 0;
        if (mHasWheelRevs) {
            mWheelRevs = decoder.uint32();
            mWheelRevsTicks = decoder.uint16();
        }
        if (mHasCrankRevs) {
            mCrankRevs = decoder.uint16();
            mCrankRevsTicks = decoder.uint16();
        }
    }

    public boolean hasWheelRevs() {
        return mHasWheelRevs;
    }

    public long getWheelRevs() {
        return mWheelRevs;
    }

    public int getWheelRevsTicks() {
        return mWheelRevsTicks;
    }

    public boolean hasCrankRevs() {
        return mHasCrankRevs;
    }

    public int getCrankRevs() {
        return mCrankRevs;
    }

    public int getCrankRevsTicks() {
        return mCrankRevsTicks;
    }

    public int getTicksPerSecond() {
        return TICKS_PER_SECOND;
    }

    public int getTickRolloverMs() {
        return 65536 * 1000 / TICKS_PER_SECOND;
    }

    @Override
    public String toString() {
        return "CSCM_Packet [wheel=" + mWheelRevs + "/" + mWheelRevsTicks + " crank=" + mCrankRevs + "/"
                + mCrankRevsTicks + "]";
    }
}
