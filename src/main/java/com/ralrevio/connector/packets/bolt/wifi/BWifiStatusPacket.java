/*
 * Carries the Wi-Fi status as four unsigned bytes: a flag byte, a hardware state code, a
 * connection state code and a signal level. encodeRsp writes that layout after the WIFI_STATE
 * opcode, and the request is that opcode byte alone. decodeRsp expects the opcode to be consumed
 * already, as BWifiPacket.create does, so it reads the same bytes that encodeRsp writes after the
 * opcode.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.intents.WifiIntentListener.WifiConnectionState;
import com.ralrevio.common.intents.WifiIntentListener.WifiState;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public abstract class BWifiStatusPacket extends BWifiPacket {

    private static final Logger L = new Logger("BWifiStatusPacket");

    /**
     * Bit masks within the flag byte; any other bits are ignored when decoding.
     */
    private static final int FLAG_SCANNING = 0x01;
    private static final int FLAG_ALLOWED = 0x02;
    
    /**
     * Returns null, after logging, if reading throws (for example, when fewer than four bytes
     * remain) or if either state code is not recognized.
     */
    public static BWifiStatusPacket decodeRsp(Decoder decoder) {
        try {
            int flags = decoder.uint8();
            int hwStateCode = decoder.uint8();
            int connStateCode = decoder.uint8();
            int wifiSignalStrength = decoder.uint8();

            // For example, flags 0x03 gives scanning and allowed both true, and 0x02 gives only
            // allowed.
            boolean isScanning = (flags&FLAG_SCANNING) > 0;
            boolean isAllowed = (flags&FLAG_ALLOWED) > 0;
            
            // A null from fromCode is treated as an invalid code and ends the decode.
            WifiState hwState = WifiState.fromCode(hwStateCode);
            if (hwState == null) {
                L.e("decodeRsp invalid hwStateCode", hwStateCode);
                return null;
            }
            WifiConnectionState connState = WifiConnectionState.fromCode(connStateCode);
            if (connState == null) {
                L.e("decodeRsp invalid connStateCode", connStateCode);
                return null;
            }
            
            // The argument order differs from the read order: allowed, hardware state, connection
            // state, scanning, level.
            return new Rsp(isAllowed, hwState, connState, isScanning, wifiSignalStrength);
        } catch (Exception e) {
            L.e("decode Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole request is one byte, the WIFI_STATE opcode.
     */
    public static byte encodeReq() {
        return (byte) OpCode.WIFI_STATE.getCode();
    }

    /**
     * Private, so only the nested Rsp can extend this class.
     */
    private BWifiStatusPacket() {
        super(Packet.Type.BWifiStatusPacket);
    }

    public static class Rsp extends BWifiStatusPacket {
        
        private final boolean isAllowed;
        private final WifiConnectionState connState;
        private final WifiState hwState;
        private final boolean isScanning;
        private final int level;
        
        public Rsp(boolean isAllowed, WifiState hwState, WifiConnectionState connState, boolean isScanning, int level) {
            this.isAllowed = isAllowed;
            this.hwState = hwState;
            this.connState = connState;
            this.isScanning = isScanning;
            this.level = level;
        }

        /**
         * Rebuilds the flag byte from the two booleans, so isScanning true and isAllowed false
         * gives 0x01, and decodeRsp reads the same values back.
         */
        public byte[] encodeRsp() {
            int flags = 0;
            if (isScanning) 
                flags |= FLAG_SCANNING;
            if (isAllowed)
            	flags |= FLAG_ALLOWED;

            
            Encoder encoder = new Encoder();
            encoder.uint8(OpCode.WIFI_STATE.getCode());
            encoder.uint8(flags);            
            encoder.uint8(hwState.getCode());
            encoder.uint8(connState.getCode());
            // Written as one unsigned byte, matching the single uint8 that decodeRsp reads for the
            // level.
            encoder.uint8(level);

            return encoder.toByteArray();
        }
        
        public WifiConnectionState getConnectionState() {
            return connState;
        }

        public WifiState getState() {
            return hwState;
        }
        
        public boolean isAllowed() {
            return isAllowed;
        }

        public boolean isScanning() {
            return isScanning;
        }
        
        public int signalLevel() {
            return level;
        }

        @Override
        public String toString() {
            return "BWifiStatusPacket.Rsp [isAllowed=" + isAllowed + ", connState=" + connState + ", hwState="
                    + hwState + ", isScanning=" + isScanning + ", level=" + level + "]";
        }
        
    }
}
