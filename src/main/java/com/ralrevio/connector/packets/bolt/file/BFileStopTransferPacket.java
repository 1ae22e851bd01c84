/*
 * Encodes and decodes the stop-file-transfer request and response, which share one request id held
 * in the base class. Each encoder writes the STOP_FILE_TRANSFER opcode byte, then format 0, then
 * the request id as a uint8, and the response adds a result code byte. The decoders start at the
 * format marker, so the caller must already have read the opcode. Decode failures are logged and
 * return null.
 */
package com.ralrevio.connector.packets.bolt.file;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFile;
import com.ralrevio.connector.packets.Packet;

/**
 * Its only constructor is private, so only the nested Req and Rsp can extend it.
 */
public class BFileStopTransferPacket extends BFilePacket {

    private final static Logger logger = new Logger("BFileStopTransferPacket");

    /**
     * Sent as a uint8, so a decoded id is always in the range 0 to 255.
     */
    private final int requestId;

    ///////////////////////////////////////////////////////////////////
    // REQ
    ///////////////////////////////////////////////////////////////////

    public static class Req extends BFileStopTransferPacket {

        public Req(int requestId) {
            super(requestId);
        }

        @Override
        public String toString() {
            return "BFileStopTransferPacket.Req [" + getRequestId() + "]";
        }

    }

    /**
     * Layout: opcode, format 0, request id. That is three bytes if format writes nothing extra.
     */
    public static byte[] encodeReq(int requestId) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.STOP_FILE_TRANSFER.getCode());
        int fs = 0;
        encoder.format(fs++);
        encoder.uint8(requestId);
        return encoder.toByteArray();
    }

    /**
     * The decoder must already be past the opcode byte. Any exception while reading is logged and
     * yields null.
     */
    @Nullable
    public static Req decodeReq(@NonNull Decoder decoder) {
        try {
            int fs = 0;
            decoder.format(fs++);

            int requestId = decoder.uint8();

            return new Req(requestId);

        } catch (Exception e) {
            logger.e("decodeReq Exception", e); e.printStackTrace();
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////
    // REP
    ///////////////////////////////////////////////////////////////////

    public static class Rsp extends BFileStopTransferPacket {

        private final BoltFile.BoltFileStopFileTransferResult result;

        public Rsp(int requestId, BoltFile.BoltFileStopFileTransferResult result) {
            super(requestId);
            this.result = result;
        }

        public BoltFile.BoltFileStopFileTransferResult getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "BFileStopTransferPacket.Rsp [" + getRequestId() + " " + result + "]";
        }

    }

    /**
     * Same layout as encodeReq, followed by one result code byte.
     */
    public static byte[] encodeRsp(int requestId, BoltFile.BoltFileStopFileTransferResult result) {
        Encoder encoder = new Encoder();
        encoder.uint8(OpCode.STOP_FILE_TRANSFER.getCode());
        int fs = 0;
        encoder.format(fs++);
        encoder.uint8(requestId);
        encoder.uint8(result.getCode());
        return encoder.toByteArray();
    }

    /**
     * When fromCode gives null for the result byte, the whole response is rejected with null. A
     * short buffer is caught and also yields null.
     */
    @Nullable
    public static Rsp decodeRsp(@NonNull Decoder decoder) {
        try {
            int fs = 0;
            decoder.format(fs++);

            int requestId = decoder.uint8();

            int resultCode = decoder.uint8();

            BoltFile.BoltFileStopFileTransferResult result = BoltFile.BoltFileStopFileTransferResult.fromCode(resultCode);
            if (result == null) {
                logger.e("decodeRsp invalid resultCode", resultCode);
                return null;
            }
            return new Rsp(requestId, result);

        } catch (Exception e) {
            logger.e("decodeRsp Exception", e); e.printStackTrace();
            return null;
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////

    private BFileStopTransferPacket(int requestId) {
        super(Packet.Type.BFileStopTransfer);
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

}
