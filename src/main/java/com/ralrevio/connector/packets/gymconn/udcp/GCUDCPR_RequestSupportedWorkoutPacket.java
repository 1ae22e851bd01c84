package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint.FEVendor;

import java.util.List;

/**
 * The workouts a machine supports. The response carries the vendor id as a uint16, then a count
 * and the workout ids as uint16s. The code does not state the op code; it is a placeholder (README).
 */
public class GCUDCPR_RequestSupportedWorkoutPacket extends GCUDCPR_Packet {

    private static final int OP_REQUEST_SUPPORTED_WORKOUTS = 21;

    public static byte[] encodeReq() {
        return new byte[] { (byte) OP_REQUEST_SUPPORTED_WORKOUTS };
    }

    private final FEVendor vendor;
    private final List<Integer> supportedWorkouts;

    public GCUDCPR_RequestSupportedWorkoutPacket(Decoder decoder) {
        super(Type.GCUDCPR_RequestSupportedWorkoutPacket, decoder);
        vendor = new FEVendor(decoder.uint16());
        supportedWorkouts = decoder.uint16_listWithLen();
    }

    public List<Integer> getSupportedWorkouts() {
        return supportedWorkouts;
    }

    public FEVendor getVendor() {
        return vendor;
    }

    @Override
    public String toString() {
        return "GCUDCPR_RequestSupportedWorkoutPacket [" + vendor + ", " + supportedWorkouts + "]";
    }
}
