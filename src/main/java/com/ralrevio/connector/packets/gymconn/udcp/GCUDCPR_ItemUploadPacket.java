package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEItemType;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEUploadItem;

/**
 * Item upload on the user data control point. The op codes are those the helper handles: 31 begin,
 * 32 chunk, 33 finish, 35 cancel, 36 processing status. A response carries an error code, then the
 * item type (31, 33), the chunk's sequence number (32) or the processing progress (36).
 */
public class GCUDCPR_ItemUploadPacket extends GCUDCPR_Packet {

    private static final int OP_BEGIN = 31;
    private static final int OP_SEND_CHUNK = 32;
    private static final int OP_FINISH = 33;
    private static final int OP_CANCEL = 35;
    private static final int OP_PROCESSING_STATUS = 36;

    /** Begin: the op code, the item type as a uint8, then the item's size as a uint32. */
    public static byte[] encodeBeginUploadReq(FEUploadItem uploadItem) {
        Encoder encoder = new Encoder();
        encoder.uint8(OP_BEGIN);
        encoder.uint8(uploadItem.getItemType().getCode());
        encoder.uint32(uploadItem.getUploadData().length);
        return encoder.toByteArray();
    }

    /** Chunk: the op code, the sequence number as a uint8, then the bytes. */
    public static byte[] encodeSendChunkReq(int seqNumber, byte[] chunk) {
        Encoder encoder = new Encoder();
        encoder.uint8(OP_SEND_CHUNK);
        encoder.uint8(seqNumber);
        encoder.bytes(chunk);
        return encoder.toByteArray();
    }

    /** Finish: the op code, then the item type as a uint8. */
    public static byte[] encodeFinishUploadReq(FEUploadItem uploadItem) {
        return new byte[] { (byte) OP_FINISH, (byte) uploadItem.getItemType().getCode() };
    }

    public static byte[] encodeCancelReq() {
        return new byte[] { (byte) OP_CANCEL };
    }

    public static byte[] encodeGetUploadProcessingStatusReq() {
        return new byte[] { (byte) OP_PROCESSING_STATUS };
    }

    private final int error;
    private final FEItemType itemType;
    private final int seqNumber;
    private final int processingProgress;

    public GCUDCPR_ItemUploadPacket(Decoder decoder) {
        super(Type.GCUDCPR_ItemUploadPacket, decoder);
        error = decoder.remaining() > 0 ? decoder.uint8() : 0;
        int value = decoder.remaining() > 0 ? decoder.uint8() : -1;
        int op = getOpCode();
        itemType = (op == OP_BEGIN || op == OP_FINISH) && value >= 0 ? FEItemType.fromCode(value) : null;
        seqNumber = op == OP_SEND_CHUNK ? value : -1;
        processingProgress = op == OP_PROCESSING_STATUS ? value : -1;
    }

    public int getError() {
        return error;
    }

    public FEItemType getItemType() {
        return itemType;
    }

    public int getProcessingProgress() {
        return processingProgress;
    }

    public int getSeqNumber() {
        return seqNumber;
    }

    @Override
    public String toString() {
        return "GCUDCPR_ItemUploadPacket [op=" + getOpCode() + ", rsp=" + getRspCode() + ", error=" + error + "]";
    }
}
