/*
 * Decodes an incoming Wi-Fi message by reading one unsigned byte as the opcode, mapping it through
 * OpCode's lookup table and passing the rest of the decoder to the matching packet type's response
 * decoder. Unrecognized codes, UNKNOWN_OP_CODE, CONNECT_HIDDEN and CONNECT_HIDDEN_LAST are logged
 * and yield null. OpCode builds its code-to-constant table once, at class load, and refuses
 * duplicate codes.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.BPacket;

public abstract class BWifiPacket extends BPacket {

    private static final Logger L = new Logger("BWifiPacket");

    /**
     * Expects the decoder to sit on the opcode byte; that byte is consumed here, so each packet
     * decoder starts at its own payload.
     */
    public static BWifiPacket create(Decoder decoder) {
        int opCodeCode = decoder.uint8();
        OpCode opCode = OpCode.fromCode(opCodeCode);
        // SparseArray.get returns null for a key that was never put, so any code not listed in
        // OpCode ends here.
        if (opCode == null) {
            L.e("Unrecognized opcode", opCodeCode);
            return null;
        }
        switch (opCode) {
        case START_SCAN:
            return BStartWifiScanPacket.decodeRsp(decoder);
        case STOP_SCAN:
            return BStopWifiScanPacket.decodeRsp(decoder);
        case WIFI_NETWORK_DATA:
            return BWifiNetworkDataPacket.decodeRsp(decoder);
        case WIFI_NETWORK_NAME:
            return BWifiNetworkNamePacket.decodeRsp(decoder);
        case WIFI_STATE:
            return BWifiStatusPacket.decodeRsp(decoder);
        case CONNECT:
            return BConnectWifiCodec.decodeRsp(decoder);
        case CONNECT_HIDDEN_RSP:
            return BConnectHiddenWifiCodec.decodeRsp(decoder);
        case FORGET:
            return BForgetWifiPacket.decodeRsp(decoder);                
        case ALLOW:
        	return BAllowWifiPacket.decodeReqRsp(decoder);
        case UNKNOWN_OP_CODE:
            L.e("create UNKNOWN_OP_CODE received");
            return null;
        // These two codes are never decoded as incoming packets here.
        case CONNECT_HIDDEN:
        case CONNECT_HIDDEN_LAST:
            L.e("create unexpected opcode received", opCode);
            return null;
        }
        // The switch has no default, so this is reached only if an OpCode constant is added
        // without a matching case.
        throw new AssertionError(opCode.name());
    }

    public enum OpCode {
        
        CONNECT(0x05),
        CONNECT_HIDDEN(0x0B),
        CONNECT_HIDDEN_LAST(0x0C),
        CONNECT_HIDDEN_RSP(0x0D),
        FORGET(0x06),
        START_SCAN(0x02),
        STOP_SCAN(0x03),
        WIFI_NETWORK_DATA(0x07),
        WIFI_NETWORK_NAME(0x08),
        WIFI_STATE(0x04),
        ALLOW(0x09),
        
        UNKNOWN_OP_CODE(0x0A),
        ;

        /**
         * Keyed by the wire code, so lookup needs no scan of values().
         */
        private static SparseArray<OpCode> CODE_LOOKUP = new SparseArray<OpCode>();
        static {
            for (OpCode opCode : OpCode.values()) {
                // A repeated code fails class initialization, which makes every later use of
                // OpCode fail rather than silently map one code to two constants.
                if (CODE_LOOKUP.indexOfKey(opCode.code) >= 0)
                    throw new AssertionError("Non unique code");

                CODE_LOOKUP.put(opCode.code, opCode);
            }
        }

        public static OpCode fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

        private final int code;

        private OpCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public BWifiPacket(Packet.Type type) {
        super(type);
    }
}
