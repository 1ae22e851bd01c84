package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.bolt.BoltShare.BAuthResult;
import com.ralrevio.connector.capabilities.bolt.BoltShare.BShareSiteType;
import com.ralrevio.connector.packets.bolt.BPacket;

/**
 * Sign-in data for a share site, sent in parts no longer than one packet. Each part is the op
 * code, the site code, the part index, a last-part flag, then a piece of the tokens, each token
 * ending in a null byte.
 */
public class BShareAuthDataCodec {

    private static final int HEADER_SIZE = 4;

    /** @return the parts to send, or null if a packet can't hold a header and one byte. */
    public static Array<byte[]> encodeReqParts(BShareSiteType type, String[] tokens, int maxPacketSize) {
        int pieceSize = maxPacketSize - HEADER_SIZE;
        if (pieceSize <= 0) {
            return null;
        }
        Encoder data = new Encoder();
        for (String token : tokens) {
            data.stringWithNull(token);
        }
        byte[] bytes = data.toByteArray();

        Array<byte[]> parts = new Array<>();
        int index = 0;
        for (int start = 0; start < bytes.length || index == 0; start += pieceSize, index++) {
            int end = Math.min(bytes.length, start + pieceSize);
            Encoder part = new Encoder();
            part.uint8(BShareOpCode.SHARE_AUTH_DATA);
            part.uint8(type.getCode());
            part.uint8(index);
            part.bool(end == bytes.length);
            byte[] piece = new byte[end - start];
            System.arraycopy(bytes, start, piece, 0, piece.length);
            part.bytes(piece);
            parts.add(part.toByteArray());
        }
        return parts;
    }

    /** The unit's answer to a part: the site code, then the result code. */
    public static class Rsp extends BPacket {

        private final BShareSiteType siteType;
        private final BAuthResult result;

        /** Reads the fields after the op code. */
        public Rsp(Decoder decoder) {
            super(Type.BShareAuthDataPacket);
            siteType = BShareSiteType.fromCode(decoder.uint8());
            result = BAuthResult.fromCode(decoder.uint8());
        }

        public BAuthResult getResult() {
            return result;
        }

        public BShareSiteType getSiteType() {
            return siteType;
        }

        @Override
        public String toString() {
            return "BShareAuthDataCodec.Rsp [" + siteType + " " + result + "]";
        }
    }
}
