/*
 * Dispatches incoming workout messages: it reads an opcode byte, resolves it through OpCode's
 * lookup table and passes the decoder to the decoder for that message kind. Sample parts and
 * deletion parts each share one decoder, with a boolean set only for the last part. Unrecognized
 * codes, UNKNOWN_OP_CODE and the two display-values codes that are not responses are logged and
 * yield null. OpCode caches values() in VALUES and builds its lookup table once, at class load.
 */
package com.ralrevio.connector.packets.bolt.workout;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.BPacket;

public abstract class BWorkoutPacket extends BPacket {

    private static final Logger L = new Logger("BWorkoutPacket");

    public static enum OpCode {

        GET_WORKOUT_STATUS(0x00),
        SET_WORKOUT_STATUS(0x0F),
        WORKOUT_EVENT(0x10),
        WORKOUT_SUMMARY_DATA(0x02),
        START_TRANSFER(0x03),
        STOP_TRANSFER(0x04),
        SAMPLE_PART(0x05),
        SAMPLE_LAST_PART(0x06),
        UNKNOWN_OP_CODE(0x08),
        SEND_DELETIONS(0x09),
        SEND_DELETIONS_LAST(0x0A),
        SEND_DELETIONS_RSP(0x0B),
        SET_DISPLAY_VALUES(0x0C),
        SET_DISPLAY_VALUES_LAST(0x0D),
        SET_DISPLAY_VALUES_RSP(0x0E),

        ;

        /**
         * Cached because values() returns a new array copy on each call.
         */
        public static final OpCode[] VALUES = values();

        private static SparseArray<OpCode> CODE_LOOKUP = new SparseArray<OpCode>();
        static {
            for (OpCode opCode : VALUES) {
                // A repeated code fails class initialization, so two constants can never share a
                // wire code.
                if (CODE_LOOKUP.indexOfKey(opCode.code) >= 0)
                    throw new AssertionError("Non unique code");

                CODE_LOOKUP.put(opCode.code, opCode);
            }
        }

        /**
         * Returns null for codes not listed, for example 0x01 or 0x07.
         */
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

    public static BWorkoutPacket create(Decoder decoder) {
        // Consumes the opcode byte, so each decoder below starts at its own payload.
        int opCodeCode = decoder.uint8();
        OpCode opCode = OpCode.fromCode(opCodeCode);
        if (opCode == null) {
            L.e("create unrecognized opcode", opCodeCode);
            return null;
        }
        switch (opCode) {
        case GET_WORKOUT_STATUS:
            return BWorkoutStatusCodec.decodeGetRsp(decoder);
        case SET_WORKOUT_STATUS:
            return BWorkoutStatusCodec.decodeSetRsp(decoder);
        case WORKOUT_EVENT:
            return BWorkoutEventPacket.decodeEvent(decoder);
        case WORKOUT_SUMMARY_DATA:
            return BWorkoutDataPacket.decodeRsp(decoder);
        case START_TRANSFER:
            return BWorkoutStartTransferPacket.decodeRsp(decoder);
        case STOP_TRANSFER:
            return BWorkoutStopTransferPacket.decodeRsp(decoder);
        // Both sample opcodes use one decoder, and the boolean is true only for the final part.
        case SAMPLE_PART:
            return BWorkoutSampleCodec.decodeWorkoutSamplePacket(decoder, false);
        case SAMPLE_LAST_PART:
            return BWorkoutSampleCodec.decodeWorkoutSamplePacket(decoder, true);
        // Deletion parts follow the same pattern, with true marking the last part.
        case SEND_DELETIONS:
            return BWorkoutDeletionsCodec.decodeReqPart(decoder, false);
        case SEND_DELETIONS_LAST:
            return BWorkoutDeletionsCodec.decodeReqPart(decoder, true);
        case SEND_DELETIONS_RSP:
            return BWorkoutDeletionsCodec.decodeRsp(decoder);
        case SET_DISPLAY_VALUES_RSP:
            return BWorkoutDisplayValuesCodec.decodeRsp(decoder);
        // These codes are not decoded as incoming packets here.
        case SET_DISPLAY_VALUES:
        case SET_DISPLAY_VALUES_LAST:
        case UNKNOWN_OP_CODE:
            L.e("create unexpected opcode", opCode);
            return null;
        // Reached only by a constant without a case. It reports through Logger.assert_ and returns
        // null instead of throwing.
        default:
            Logger.assert_(opCode);
            return null;
        }
    }

    public BWorkoutPacket(Packet.Type type) {
        super(type);
    }
}
