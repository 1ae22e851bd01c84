package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.packets.bolt.BPacket;

/**
 * A rider's name and count, sent to the unit and echoed back: the op code, the id as a uint16, the
 * count as a uint8, then the name ending in a null byte.
 */
public class BSetRiderNamePacket extends BPacket {

    public static byte[] encodeReqRsp(int id, String name, int count) {
        Encoder encoder = new Encoder();
        encoder.uint8(BShareOpCode.SET_RIDER_NAME);
        encoder.uint16(id);
        encoder.uint8(count);
        encoder.stringWithNull(name);
        return encoder.toByteArray();
    }

    private final int id;
    private final int count;
    private final String name;

    /** Reads the fields after the op code. */
    public BSetRiderNamePacket(Decoder decoder) {
        super(Type.BSetRiderNamePacket);
        id = decoder.uint16();
        count = decoder.uint8();
        name = decoder.stringWithNull();
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BSetRiderNamePacket [id=" + id + ", name=" + name + ", count=" + count + "]";
    }
}
