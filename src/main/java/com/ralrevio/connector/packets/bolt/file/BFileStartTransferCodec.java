/*
 * Builds and parses the start-file-transfer exchange: a request carrying an operation, a zip flag,
 * a server path and a start offset, and a response carrying a result code, an operation, a zip
 * flag and a payload size. The request is encoded and then split into blob messages by BlobUtils,
 * and decodeReq parses the joined bytes. The response travels as the custom bytes of a StdBlobRsp,
 * so decodeRsp decodes the standard blob response first and then those extras. Operation and zip
 * share one flags byte, written by encodeFlags and read back by the decodeFlags_ helpers. Both
 * decoders log any exception and return null.
 */
package com.ralrevio.connector.packets.bolt.file;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

import java.util.List;

public class BFileStartTransferCodec {

    /**
     * Shared by both decoders to log parse failures.
     */
    private final static Logger logger = new Logger("BFileStartTransferCodec");

    ///////////////////////////////////////////////////////////////////
    // REQ
    ///////////////////////////////////////////////////////////////////

    public static class Req extends BFilePacket {

        private final String serverPath;

        private final boolean zip;

        /**
         * Written and read as a uint32 on the wire, so decoded values lie in 0 to 4294967295.
         */
        private final long offset;

        private final BFileOperation operation;

        /**
         * Any operation is accepted, but NONE has no flag bits of its own: encodeFlags(NONE,
         * false) gives 0, which decodes as PUSH.
         */
        public Req(@NonNull String serverPath, @NonNull BFileOperation operation, boolean zip, long offset) {
            super(Packet.Type.BFileStartTransferReqPart);
            this.serverPath = serverPath;
            this.zip = zip;
            this.offset = offset;
            this.operation = operation;
        }

        @NonNull
        public BFileOperation getFileOperation() {
            return operation;
        }

        public boolean zip() {
            return zip;
        }

        public long getOffset() {
            return offset;
        }

        @NonNull
        public String getServerPath() {
            return serverPath;
        }

        @Override
        public String toString() {
            return "BFileStartTransferCodec.Req [" + operation + " " + serverPath + " offset=" + offset + "]";
        }

    }

    /**
     * Expects the whole request in the layout encodeReqParts builds before splitting: format 0,
     * flags byte, null-terminated path, uint32 offset. Any exception, such as data that is too
     * short, is logged and yields null.
     */
    @Nullable
    public static Req decodeReq(@NonNull byte[] data) {
        try {
            Decoder decoder = new Decoder(data);
            int fs = 0;
            // Format index 0, matching the first call in encodeReqParts.
            decoder.format(fs++);

            int flags        = decoder.uint8();
            String serverPath = decoder.stringWithNull();
            long offset       = decoder.uint32();

            // Both values come from the same flags byte, after every field has been read.
            BFileOperation operation     = decodeFlags_operation(flags);
            boolean        zip           = decodeFlags_zip(flags);

            return new Req(serverPath, operation, zip, offset);

        } catch (Exception e) {
            logger.e("decodeReq Exception", e); e.printStackTrace();
            return null;
        }
    }

    /**
     * Encode an START_FILE_TRANSFER_REQ directly into BLOB messages ready for sending.
     */
    @NonNull
    public static List<byte[]> encodeReqParts(int requestId,
                                              @NonNull String serverPath, long offset,
                                              @NonNull BFileOperation operation, boolean zip,
                                              int bytesPerBlobMsg) {
        // Field order must match decodeReq exactly, or the path and offset are misread.
        Encoder encoder = new Encoder();
        int fs = 0;
        encoder.format(fs++);
        encoder.uint8(encodeFlags(operation, zip));
        encoder.stringWithNull(serverPath);
        encoder.uint32(offset);

        // The part and last-part opcodes, the request id, a 0 argument and the per-message byte
        // limit all go to BlobUtils, which does the splitting.
        int bOpCodePart     = BFilePacket.OpCode.START_FILE_TRANSFER_REQ.getCode();
        int bOpCodePartLast = BFilePacket.OpCode.START_FILE_TRANSFER_REQ_LAST.getCode();

        return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), requestId, 0, bOpCodePart, bOpCodePartLast, bytesPerBlobMsg);
    }

    //////////////////////////////////////////////////////////////////
    // REP
    ///////////////////////////////////////////////////////////////////

    public static class Rsp extends BFilePacket {

        /**
         * decodeRsp never leaves this null, but the constructor does not check it.
         */
        @Nullable
        private final StdBlobRsp stdBlobRsp;

        /**
         * Null when the response had no extras, so a caller has to check it before calling
         * success().
         */
        @Nullable
        private final BFileStartTransferResult result;

        /**
         * Zero when the response had no extras.
         */
        private final long size; // Payload file size

        private final boolean zip;

        private final BFileOperation operation;

        public Rsp(@Nullable StdBlobRsp stdBlobRsp, @Nullable BFileStartTransferResult result, long size, @NonNull BFileOperation operation, boolean zip) {
            super(Packet.Type.BFileStartTransferRsp);
            this.stdBlobRsp = stdBlobRsp;
            this.result = result;
            this.size = size;
            this.operation = operation;
            this.zip = zip;
        }

        @Nullable
        public StdBlobRsp getStdBlobRsp() {
            return stdBlobRsp;
        }

        public long getSize() {
            return size;
        }

        @Nullable
        public BFileStartTransferResult getResult() {
            return result;
        }

        public boolean zip() {
            return zip;
        }

        /**
         * False for a response built from empty extras, because its operation is NONE.
         */
        public boolean isPull() {
            return operation == BFileOperation.PULL;
        }

        @Override
        public String toString() {
            return "BFileStartTransferCodec.Rsp [" + stdBlobRsp + " result=" + result + " size=" + size + " zip=" + zip + "]";
        }

    }

    /**
     * The decoder must be at the start of a standard blob response, which StdBlobReceiver
     * consumes. Empty custom bytes give an Rsp with a null result, size 0, NONE and no zip.
     * Otherwise the extras are parsed in the layout encodeRspExtras writes.
     */
    @Nullable
    public static Rsp decodeRsp(@NonNull Decoder decoder) {
        try {
            StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
            if (stdBlobRsp == null) {
                logger.e("decodeRsp decodeStdBlobRsp FAILED");
                return null;
            }

            byte[] extras = stdBlobRsp.getCustomBytes();
            if (extras.length == 0) {
                return new Rsp(stdBlobRsp, null, 0, BFileOperation.NONE, false);
            }

            // A separate decoder reads the extras, so the outer decoder's position is left as
            // StdBlobReceiver left it.
            Decoder decoderExtras = new Decoder(extras);
            int fs = 0;
            decoderExtras.format(fs++);
            int flags = decoderExtras.uint8();
            int resultCode    = decoderExtras.uint8();
            long dataSize      = decoderExtras.uint32();

            BFileOperation operation = decodeFlags_operation(flags);
            boolean zip     = decodeFlags_zip(flags);

            // An unknown code falls back to UNSPECIFIED_ERROR instead of failing the decode: 0x2A
            // gives UNSPECIFIED_ERROR.
            BFileStartTransferResult result = BFileStartTransferResult.fromCode(resultCode);

            return new Rsp(stdBlobRsp, result, dataSize, operation, zip);

        } catch (Exception e) {
            logger.e("decodeRsp Exception", e); e.printStackTrace();
            return null;
        }
    }

    /**
     * Encode the START_FILE_TRANSFER_RSP data carried as the 'extras' (custom bytes) of a StdBlobRsp.
     */
    @NonNull
    public static byte[] encodeRspExtras(@NonNull BFileStartTransferResult result,
                                         @NonNull BFileOperation operation, long size,
                                         boolean zip) {
        // Order here (format 0, flags, result, uint32 size) must match what decodeRsp reads from
        // the extras.
        Encoder encoder = new Encoder();
        int fs = 0;
        encoder.format(fs++);
        encoder.uint8(encodeFlags(operation, zip));
        encoder.uint8(result.getCode());
        encoder.uint32(size);
        return encoder.toByteArray();
    }

    ///////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////

    // Bit indexes within the flags byte
    private static final int BIT0_IS_READ = 0;
    private static final int BIT1_IS_ZIP = 1;
    private static final int BIT2_IS_DELETE = 2;

    /**
     * Examples: PUSH gives 0, PUSH with zip gives 2, PULL gives 1, PULL with zip gives 3, DELETE
     * gives 5 (bits 0 and 2). DELETE also sets the read bit, and decodeFlags_operation depends on
     * that.
     */
    private static int encodeFlags(@NonNull BFileOperation operation, boolean zip) {
        int iFlags = 0;

        iFlags = Encode.bit(iFlags, BIT0_IS_READ,operation == BFileOperation.PULL || operation == BFileOperation.DELETE);
        iFlags = Encode.bit(iFlags, BIT1_IS_ZIP, zip);
        iFlags = Encode.bit(iFlags, BIT2_IS_DELETE,operation == BFileOperation.DELETE);

        return iFlags;
    }

    /**
     * Only bits 0 and 2 matter here. Bit 2 without bit 0 (value 4) decodes as PUSH, and NONE is
     * never returned.
     */
    @NonNull
    private static BFileOperation decodeFlags_operation(int flags) {
        if (Decode.bit(flags, BIT0_IS_READ) && Decode.bit(flags, BIT2_IS_DELETE)) {
            return BFileOperation.DELETE;
        }

        if (Decode.bit(flags, BIT0_IS_READ)) {
            return BFileOperation.PULL;
        } else {
            return BFileOperation.PUSH;
        }
    }

    private static boolean decodeFlags_zip(int flags) {
        return Decode.bit(flags, BIT1_IS_ZIP);
    }

    ///////////////////////////////////////////////////////////////////
    // Enums
    ///////////////////////////////////////////////////////////////////

    public enum BFileOperation {
        NONE, PUSH, PULL, DELETE
    }

    /**
     * Result codes sent in the start-transfer response extras and mapped back by fromCode.
     */
    public enum BFileStartTransferResult {
        SUCCESS(0x00),
        FILE_NOT_FOUND(0x01),
        BUSY(0x02),
        INVALID_OFFSET(0x03),
        FILE_ACCESS_ERROR(0x04),
        OFFSET_AT_END(0x05),
        INVALID_FILE_REQ(0x06),
        COMPRESSION_FAILED(0x07),
        UNSPECIFIED_ERROR(0x08);

        /**
         * Declared before CODE_LOOKUP and the static block, so it is filled in when the loop runs.
         * Moving the block above these fields would make the loop see null.
         */
        public static final BFileStartTransferResult[] VALUES = values();

        private static SparseArray<BFileStartTransferResult> CODE_LOOKUP = new SparseArray<>();

        static {
            for (BFileStartTransferResult mode : VALUES) {
                if (CODE_LOOKUP.indexOfKey(mode.code) >= 0) {
                    throw new AssertionError("Non unique code " + mode.code);
                }
                CODE_LOOKUP.put(mode.code, mode);
            }
        }

        private final int code;

        BFileStartTransferResult(int code) {
            this.code = code;
        }

        public boolean success() {
            return this == SUCCESS;
        }

        public int getCode() {
            return code;
        }

        /**
         * Never returns null: an unmapped code gives UNSPECIFIED_ERROR.
         */
        @NonNull
        public static BFileStartTransferResult fromCode(int code) {
            BFileStartTransferResult result = CODE_LOOKUP.get(code);
            return result == null ? UNSPECIFIED_ERROR : result;
        }
    }
}
