/*
 * Encodes and decodes the stop-transfer exchange for a workout: a request is an opcode byte
 * followed by a 16-bit workout id, and a response repeats those bytes and appends an 8-bit result
 * code. The decode methods start reading at the workout id, so the caller must already have
 * consumed the opcode byte. Both decoders log the problem and return null instead of throwing when
 * reading fails. Outside code gets instances only through the nested response type, since the
 * outer constructor is private.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout;
import com.ralrevio.connector.packets.Packet;

public abstract class BWorkoutStopTransferPacket extends BWorkoutPacket {

    private static final Logger L = new Logger("BWorkoutStopTransferPacket");

    /**
     * Reads only the workout id. It returns a boxed Integer so that a failed read can come back as
     * null, and callers must check for that.
     */
    public static Integer decodeReq(Decoder decoder) {
        try {
            int workoutId = decoder.uint16();
            return workoutId;
        } catch (Exception e) {
            L.e("decodeReq Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public static Rsp decodeRsp(Decoder decoder) {
        try {
            int workoutId = decoder.uint16();
            int resultCode = decoder.uint8();
            // An unrecognised result byte is turned into a logged null return below, so a Rsp is
            // never built with a null result.
            BoltWorkout.BStopTransferResult result = BoltWorkout.BStopTransferResult.fromCode(resultCode);

            if (result == null) {
                L.e("decodeRsp invalid resultCode", resultCode);
                return null;
            }

            return new Rsp(workoutId, result);
        } catch (Exception e) {
            L.e("decodeRsp Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encodeReq(int workoutId) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.STOP_TRANSFER.getCode());

        encoder.uint16(workoutId);
        return encoder.toByteArray();
    }

    public static byte[] encodeRsp(int workoutId, BoltWorkout.BStopTransferResult result) {
        Encoder encoder = new Encoder();
        // Reusing encodeReq puts the same opcode byte and workout id at the front, so a response
        // is the request bytes plus one result byte: four bytes in all.
        encoder.bytes(encodeReq(workoutId));
        encoder.uint8(result.getCode());
        return encoder.toByteArray();
    }

    // ************************************************************************************************

    public static class Rsp extends BWorkoutStopTransferPacket {

        /**
         * Set only by decodeRsp, which has already rejected an unknown result code.
         */
        final int workoutId;
        final BoltWorkout.BStopTransferResult result;

        private Rsp(int workoutId, BoltWorkout.BStopTransferResult result) {
            super();
            this.workoutId = workoutId;
            this.result = result;
        }

        public BoltWorkout.BStopTransferResult getResult() {
            return result;
        }

        public int getWorkoutId() {
            return workoutId;
        }

        @Override
        public String toString() {
            return "BWorkoutStopTransferPacket.Rsp [workoutId=" + workoutId + ", result=" + result + "]";
        }

    }

    // ************************************************************************************************

    private BWorkoutStopTransferPacket() {
        super(Packet.Type.BWorkoutStopTransferPacket);
    }

}
