package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.bolt.BoltShare.BShareSiteType;
import com.ralrevio.connector.packets.bolt.BPacket;

/** Removal of a share site, sent to the unit and echoed back: the op code, then the site code. */
public class BDeleteShareSitePacket extends BPacket {

    public static byte[] encodeReqRsp(BShareSiteType type) {
        return new byte[] { (byte) BShareOpCode.DELETE_SHARE_SITE, (byte) type.getCode() };
    }

    private final BShareSiteType siteType;

    /** Reads the fields after the op code; an unknown site code gives a null site. */
    public BDeleteShareSitePacket(Decoder decoder) {
        super(Type.BDeleteShareSitePacket);
        siteType = BShareSiteType.fromCode(decoder.uint8());
    }

    public BShareSiteType getSiteType() {
        return siteType;
    }

    @Override
    public String toString() {
        return "BDeleteShareSitePacket [" + siteType + "]";
    }
}
