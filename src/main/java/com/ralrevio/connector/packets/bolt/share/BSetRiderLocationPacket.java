package com.ralrevio.connector.packets.bolt.share;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.connector.packets.bolt.BPacket;

/**
 * A rider's location, sent to the unit and echoed back: the op code, the id as a uint16, the time
 * in seconds as a uint32, then latitude and longitude as 4-byte floats.
 */
public class BSetRiderLocationPacket extends BPacket {

    public static byte[] encodeReqRsp(int id, TimeInstant time, float lat, float lon) {
        Encoder encoder = new Encoder();
        encoder.uint8(BShareOpCode.SET_RIDER_LOCATION);
        encoder.uint16(id);
        encoder.timeInstantSec32(time);
        encoder.float4(lat);
        encoder.float4(lon);
        return encoder.toByteArray();
    }

    private final int id;
    private final TimeInstant locationTime;
    private final float lat;
    private final float lon;

    /** Reads the fields after the op code. */
    public BSetRiderLocationPacket(Decoder decoder) {
        super(Type.BSetRiderLocationPacket);
        id = decoder.uint16();
        locationTime = decoder.timeInstantSec32();
        lat = decoder.float4();
        lon = decoder.float4();
    }

    public int getId() {
        return id;
    }

    public float getLat() {
        return lat;
    }

    public TimeInstant getLocationTime() {
        return locationTime;
    }

    public float getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "BSetRiderLocationPacket [id=" + id + ", time=" + locationTime + ", lat=" + lat + ", lon=" + lon + "]";
    }
}
