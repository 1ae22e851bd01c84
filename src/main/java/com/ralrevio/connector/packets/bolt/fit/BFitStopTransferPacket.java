/*
 * Encodes and decodes the fit stop-transfer request and response, which carry no format byte,
 * unlike the start packets. The request is the STOP_TRANSFER opcode and a uint16 workout id, 3
 * bytes in all. The response adds a uint8 result, 4 bytes in all. The decoders start after the
 * opcode, as BFitPacket.create leaves them. Both decoders return null on any read exception, and
 * decodeRsp also returns null on an unmapped result code.
 */
package com.ralrevio.connector.packets.bolt.fit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFit;
import com.ralrevio.connector.packets.Packet;

/**
 * Abstract with a private constructor, so only the nested Req and Rsp can extend it.
 */
public abstract class BFitStopTransferPacket extends BFitPacket {

    private final static Logger logger = new Logger("BFitStopTransferPacket");

    ///////////////////////////////////////////////////////////////////
    // REQ
    ///////////////////////////////////////////////////////////////////

    public static class Req extends BFitStopTransferPacket {

        /**
         * Package-private and final, and it holds the decoded uint16, from 0 to 65535.
         */
        final int workoutId;

        private Req(int workoutId) {
            super();
            this.workoutId = workoutId;
        }

        public int getWorkoutId() {
            return workoutId;
        }

        @Override
        public String toString() {
            return "BFitStopTransferPacket.Req [workoutId=" + workoutId + "]";
        }

    }

    public static byte[] encodeReq(int workoutId) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.STOP_TRANSFER.getCode());
        encoder.uint16(workoutId);
        return encoder.toByteArray();
    }

    /**
     * Reads just the 2-byte workout id, because the opcode is already consumed.
     */
    @Nullable
    public static Req decodeReq(@NonNull Decoder decoder) {
        try {
            int workoutId = decoder.uint16();
            return new Req(workoutId);
        } catch (Exception e) {
            logger.e("decodeReq Exception", e.getMessage()); e.printStackTrace();
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////
    // REP
    ///////////////////////////////////////////////////////////////////

    public static class Rsp extends BFitStopTransferPacket {

        final int workoutId;

        final BoltFit.BStopFitTransferResult result;

        private Rsp(int workoutId, BoltFit.BStopFitTransferResult result) {
            this.workoutId = workoutId;
            this.result = result;
        }

        public int getWorkoutId() {
            return workoutId;
        }

        public BoltFit.BStopFitTransferResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BFitStopTransferPacket.Rsp [workoutId=" + workoutId + ", result=" + result + "]";
        }

    }

    /**
     * Field order must match decodeRsp: workout id, then result code.
     */
    public static byte[] encodeRsp(int workoutId, BoltFit.BStopFitTransferResult result) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.STOP_TRANSFER.getCode());
        encoder.uint16(workoutId);
        encoder.uint8(result.getCode());
        return encoder.toByteArray();
    }

    /**
     * A result byte that BStopFitTransferResult.fromCode cannot map is logged and rejected with
     * null, as is a buffer shorter than 3 bytes.
     */
    @Nullable
    public static Rsp decodeRsp(@NonNull Decoder decoder) {
        try {
            int workoutId = decoder.uint16();
            int resultCode = decoder.uint8();

            BoltFit.BStopFitTransferResult result = BoltFit.BStopFitTransferResult.fromCode(resultCode);
            if (result == null) {
                logger.e("decodeRsp invalid resultCode", resultCode);
                return null;
            }
            return new Rsp(workoutId, result);

        } catch (Exception e) {
            logger.e("decodeRsp Exception", e.getMessage()); e.printStackTrace();
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////

    private BFitStopTransferPacket() {
        super(Packet.Type.BFitStopTransferPacket);
    }

}
