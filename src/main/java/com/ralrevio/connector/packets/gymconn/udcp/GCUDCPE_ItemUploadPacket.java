package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * An upload event the machine sends unasked: the event code (11 failed, 12 done, 13 progress, as
 * the helper handles them), then for progress the percentage.
 */
public class GCUDCPE_ItemUploadPacket extends Packet {

    private final int eventCode;
    private final int uploadProgress;

    /** Reads the fields after the op code. */
    public GCUDCPE_ItemUploadPacket(Decoder decoder) {
        super(Type.GCUDCPE_ItemUploadPacket);
        eventCode = decoder.uint8();
        uploadProgress = decoder.remaining() > 0 ? decoder.uint8() : -1;
    }

    public int getEventCode() {
        return eventCode;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    @Override
    public String toString() {
        return "GCUDCPE_ItemUploadPacket [event=" + eventCode + ", progress=" + uploadProgress + "]";
    }
}
