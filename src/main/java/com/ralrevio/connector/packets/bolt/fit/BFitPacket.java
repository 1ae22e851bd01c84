/*
 * Base type for fit-transfer packets, with a factory that dispatches on the first byte. create
 * reads the opcode from the decoder and hands the same decoder to the matching response decoder or
 * to BFitDataCodec, which read the rest of the bytes. OpCode maps the byte values to constants
 * through a lookup table built once at class initialization.
 */
package com.ralrevio.connector.packets.bolt.fit;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.BPacket;

public abstract class BFitPacket extends BPacket {

    private final static Logger logger = new Logger("BFitPacket");

    public BFitPacket(Packet.Type type) {
        super(type);
    }

    /**
     * Start and stop opcodes are decoded as responses only. Sample parts pass false and the last
     * sample part passes true. An unmapped byte such as 0x10, and 0xFF (UNKNOWN_OP_CODE), both log
     * and return null.
     */
    @Nullable
    public static BFitPacket create(@NonNull Decoder decoder) {
        int opCode = decoder.uint8();

        OpCode op = OpCode.fromCode(opCode);
        if (op == null) {
            logger.e("Unrecognized opcode", opCode);
            return null;
        }

        switch (op) {
            case START_TRANSFER:
                return BFitStartTransferPacket.decodeRsp(decoder);
            case STOP_TRANSFER:
                return BFitStopTransferPacket.decodeRsp(decoder);
            case SAMPLE_PART:
                return BFitDataCodec.decodeFitDataPacket(decoder, false);
            case SAMPLE_LAST_PART:
                return BFitDataCodec.decodeFitDataPacket(decoder, true);
            case UNKNOWN_OP_CODE:
                logger.e("create UNKNOWN_OP_CODE received");
                return null;
        }
        // Reached only by a constant that has no case above.
        throw new AssertionError(op.name());
    }

    public enum OpCode {

        START_TRANSFER(0x00),
        STOP_TRANSFER(0x01),
        SAMPLE_PART(0x02),
        SAMPLE_LAST_PART(0x03),
        UNKNOWN_OP_CODE(0xFF);

        public static final OpCode[] VALUES = values();

        /**
         * Filled by the static block below, which runs after VALUES is set because it comes later
         * in the source. The block throws AssertionError if two constants share a code.
         */
        private static SparseArray<OpCode> CODE_LOOKUP = new SparseArray<>();

        static {
            for (OpCode op : VALUES) {
                if (CODE_LOOKUP.indexOfKey(op.code) >= 0) {
                    throw new AssertionError("Non unique code");
                }
                CODE_LOOKUP.put(op.code, op);
            }
        }

        private final int code;

        OpCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null for any byte that no constant uses.
         */
        @Nullable
        public static OpCode fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

    }
}
