/*
 * Encodes and decodes the fit start-transfer request and response. The request is the
 * START_TRANSFER opcode, a format byte, a uint16 workout id and a uint32 file offset. The response
 * adds a uint8 result and a uint32 file size. The decoders begin after the opcode, which
 * BFitPacket.create consumes. Constructors are private, so instances come only from the decoders.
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
 * Abstract with a private constructor, so Req and Rsp are its only subclasses.
 */
public abstract class BFitStartTransferPacket extends BFitPacket {

    private final static Logger logger = new Logger("BFitStartTransferPacket");

    ///////////////////////////////////////////////////////////////////
    // REQ
    ///////////////////////////////////////////////////////////////////

    public static class Req extends BFitStartTransferPacket {

        /**
         * Decoded and shown in toString but has no getter.
         */
        private final int format;

        private final int workoutId;

        private final long fileOffset;

        private Req(int format, int workoutId, long fileOffset) {
            super();
            this.format = format;
            this.workoutId = workoutId;
            this.fileOffset = fileOffset;
        }

        public int getWorkoutId() {
            return workoutId;
        }

        public long getFileOffset() {
            return fileOffset;
        }

        @Override
        public String toString() {
            return "BFitStartTransferPacket.Req [format=" + format + ", workoutId=" + workoutId + ", fileOffset=" + fileOffset + "]";
        }

    }

    /**
     * Always writes format 0. With the opcode the request is 8 bytes: 1 + 1 + 2 + 4.
     */
    public static byte[] encodeReq(int workoutId, long fileOffset) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.START_TRANSFER.getCode());
        encoder.uint8(0); // format
        encoder.uint16(workoutId);
        encoder.uint32(fileOffset);
        return encoder.toByteArray();
    }

    /**
     * Reads 7 bytes after the opcode. A shorter buffer throws, which is logged and returns null.
     */
    @Nullable
    public static Req decodeReq(@NonNull Decoder decoder) {
        try {
            int format = decoder.uint8();
            int workoutId = decoder.uint16();
            long fileOffset = decoder.uint32();

            return new Req(format, workoutId, fileOffset);
        } catch (Exception e) {
            logger.e("decodeReq Exception", e.getMessage()); e.printStackTrace();
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////
    // REP
    ///////////////////////////////////////////////////////////////////

    public static class Rsp extends BFitStartTransferPacket {

        private final int format;

        private final BoltFit.BStartFitTransferResult result;

        private final int workoutId;

        private final long fileOffset;

        private final long fileSize;

        private Rsp(int format, int workoutId, long fileOffset, BoltFit.BStartFitTransferResult result, long fileSize) {
            this.workoutId = workoutId;
            this.fileOffset = fileOffset;
            this.format = format;
            this.result = result;
            this.fileSize = fileSize;
        }

        public int getWorkoutId() {
            return workoutId;
        }

        public long getFileOffset() {
            return fileOffset;
        }

        public BoltFit.BStartFitTransferResult getResult() {
            return result;
        }

        public long getFileSize() {
            return fileSize;
        }

        @Override
        public String toString() {
            return "BFitStartTransferPacket.Rsp [format=" + format + ", workoutId=" + workoutId + ", fileOffset=" + fileOffset + ", result=" + result + "]";
        }

    }

    /**
     * Total length is 13 bytes: opcode 1, format 1, workout id 2, offset 4, result 1, size 4.
     */
    public static byte[] encodeRsp(int format,
                                   int workoutId, long fileOffset,
                                   BoltFit.BStartFitTransferResult result, long fileSize) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.START_TRANSFER.getCode());
        encoder.uint8(format);
        encoder.uint16(workoutId);
        encoder.uint32(fileOffset);
        encoder.uint8(result.getCode());
        encoder.uint32(fileSize);
        return encoder.toByteArray();
    }

    /**
     * Reads 12 bytes after the opcode, in the order encodeRsp writes them. Short data or a result
     * code with no mapping gives null.
     */
    @Nullable
    public static Rsp decodeRsp(@NonNull Decoder decoder) {
        try {
            int format = decoder.uint8();

            int workoutId = decoder.uint16();
            long fileOffset = decoder.uint32();

            int resultCode = decoder.uint8();
            long fileSize = decoder.uint32();

            // The result is mapped only after the file size is read, so an unknown code still
            // leaves the decoder past the whole response.
            BoltFit.BStartFitTransferResult result = BoltFit.BStartFitTransferResult.fromCode(resultCode);
            if (result == null) {
                logger.e("decodeRsp invalid resultCode", resultCode);
                return null;
            }
            return new Rsp(format, workoutId, fileOffset, result, fileSize);

        } catch (Exception e) {
            logger.e("decodeRsp Exception", e.getMessage()); e.printStackTrace();
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////

    private BFitStartTransferPacket() {
        super(Packet.Type.BFitStartTransferPacket);
    }

}
