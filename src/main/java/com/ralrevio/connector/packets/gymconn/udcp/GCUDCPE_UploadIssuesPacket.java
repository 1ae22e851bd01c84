package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEItemType;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEUploadItemIssue;
import com.ralrevio.connector.packets.Packet;

/**
 * An upload issues message the machine sends: the packet type (0 done, 1 failed, 2 one issue, as
 * the helper handles them), then for an issue the item type and the issue code as uint8s.
 */
public class GCUDCPE_UploadIssuesPacket extends Packet {

    private static final int TYPE_ISSUE = 2;

    private final int uploadIssuesPacketType;
    private final FEUploadItemIssue uploadItemIssue;

    /** Reads the fields after the op code. */
    public GCUDCPE_UploadIssuesPacket(Decoder decoder) {
        super(Type.GCUDCPE_UploadIssuesPacket);
        uploadIssuesPacketType = decoder.uint8();
        if (uploadIssuesPacketType == TYPE_ISSUE && decoder.remaining() >= 2) {
            FEItemType itemType = FEItemType.fromCode(decoder.uint8());
            uploadItemIssue = new FEUploadItemIssue(itemType, decoder.uint8());
        } else {
            uploadItemIssue = null;
        }
    }

    public FEUploadItemIssue getUploadItemIssue() {
        return uploadItemIssue;
    }

    public int getUploadIssuesPacketType() {
        return uploadIssuesPacketType;
    }

    @Override
    public String toString() {
        return "GCUDCPE_UploadIssuesPacket [type=" + uploadIssuesPacketType + ", issue=" + uploadItemIssue + "]";
    }
}
