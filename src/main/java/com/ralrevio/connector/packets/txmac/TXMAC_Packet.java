/*
 * Holds one motion packet, built either from given values with a timestamp or by reading fields
 * from a Decoder in a fixed order. Three fields are optional and are stored as null when absent.
 * Each of them has a getter that returns 0 for a missing value, plus a has-method that tells a
 * real 0 from a missing one.
 */
package com.ralrevio.connector.packets.txmac;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class TXMAC_Packet extends Packet {
    
    private final int ma_x;
    private final int ma_y;
    private final int ma_z;
    
    private final int motionCount;
    private final int motionCountTime1024;
    
    /**
     * These hold null when the packet lacked the field, and hasGct, hasTapCount and hasVerticalOsc
     * report exactly that.
     */
    private final Integer gctMs;
    private final Integer tapCount;
    
    private final Integer verticalOsc;
    
    public TXMAC_Packet(long timestamp, int ma_x, int ma_y, int ma_z, int motionCount, int motionCountTime1024, Integer gctMs,
            Integer tapCount, Integer verticalOsc) {
        super(Type.TXMAC_Packet, timestamp);
        this.ma_x = ma_x;
        this.ma_y = ma_y;
        this.ma_z = ma_z;
        this.motionCount = motionCount;
        this.motionCountTime1024 = motionCountTime1024;
        this.gctMs = gctMs;
        this.tapCount = tapCount;
        this.verticalOsc = verticalOsc;
    }
    
    /**
     * Returns 0 when the value is absent, so call hasGct first if 0 can be a real reading.
     */
    public int getGctMs() {
        return (gctMs != null) ? gctMs : 0;
    }
    
    public int getMa_x() {
        return ma_x;
    }
    
    public int getMa_y() {
        return ma_y;
    }
    
    public int getMa_z() {
        return ma_z;
    }
    
    public int getMotionCount() {
        return motionCount;
    }
    
    public int getMotionCountTime1024() {
        return motionCountTime1024;
    }
    
    public int getTapCount() {
        return (tapCount != null) ? tapCount : 0;
    }
    
    public int getVerticalOsc() {
        return (verticalOsc != null) ? verticalOsc : 0;
    }
    
    public boolean hasGct() {
        return gctMs != null;
    }
    
    public boolean hasTapCount() {
        return tapCount != null;
    }
    
    public boolean hasVerticalOsc() {
        return verticalOsc != null;
    }
    
    @Override
    public String toString() {
        return "TXMAC_Packet [ma_x=" + ma_x + ", ma_y=" + ma_y + ", ma_z=" + ma_z + ", motionCount=" + motionCount + ", motionCountTime1024=" +
                motionCountTime1024 + ", gctMs=" + gctMs + ", tapCount=" + tapCount + ", verticalOsc=" + verticalOsc + "]";
    }
    
    /**
     * The fixed part is 13 bytes: the flags, a 16-bit motionCountTime1024, an 8-bit motionCount
     * and three 24-bit axis values.
     */
    public TXMAC_Packet(Decoder decoder) {
        super(Type.TXMAC_Packet);
        
        
        int flagsByte = decoder.uint8();
        motionCountTime1024 = decoder.uint16();
        motionCount = decoder.uint8();
        ma_x = decoder.uint24();
        ma_y = decoder.uint24();
        ma_z = decoder.uint24();
        
        // Optional fields follow in flag-bit order 0, 1, 2 and must be read in that order. Flags
        // of 0x05 add tapCount and verticalOsc for 16 bytes in total, and leave gctMs null.
        if ((flagsByte & 0x01) > 0) {
            tapCount = decoder.uint8();
            
        } else {
            tapCount = null;
        }
        
        if ((flagsByte & 0x02) > 0) {
            gctMs = decoder.uint16();
            
        } else {
            gctMs = null;
        }
        
        if ((flagsByte & 0x04) > 0) {
            verticalOsc = decoder.uint16();
        } else {
            verticalOsc = null;
        }
        
    }
    
}
