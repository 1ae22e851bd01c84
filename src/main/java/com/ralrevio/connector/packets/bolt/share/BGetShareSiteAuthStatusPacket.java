package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.bolt.BoltShare.BAuthStatus;
import com.ralrevio.connector.capabilities.bolt.BoltShare.BShareSiteType;
import com.ralrevio.connector.packets.bolt.BPacket;

/** Asks the unit whether it is signed in to a site: the op code, then the site code. */
public class BGetShareSiteAuthStatusPacket {

    public static byte[] encodeReq(BShareSiteType type) {
        return new byte[] { (byte) BShareOpCode.GET_SHARE_SITE_AUTH_STATUS, (byte) type.getCode() };
    }

    /** The unit's answer: the site code, then the status code. */
    public static class Rsp extends BPacket {

        private final BShareSiteType siteType;
        private final BAuthStatus status;

        /** Reads the fields after the op code. */
        public Rsp(Decoder decoder) {
            super(Type.BGetShareSiteAuthStatusPacket);
            siteType = BShareSiteType.fromCode(decoder.uint8());
            status = BAuthStatus.fromCode(decoder.uint8());
        }

        public BShareSiteType getSiteType() {
            return siteType;
        }

        public BAuthStatus getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "BGetShareSiteAuthStatusPacket.Rsp [" + siteType + " " + status + "]";
        }
    }
}
