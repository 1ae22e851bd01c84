/*
 * Holds the three signed 16-bit axis readings from a read-accelerometer response and builds the
 * request for them. On a non-success response no bytes are read and each axis is set to -1. A real
 * reading can also be -1, so check success() to tell the two apart.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.BikeTrainer;

public class CPMCPWR_ReadAcceleromoterPacket extends CPMCPWR_Packet implements BikeTrainer.AccelerometerInfo {

    private final int x_axis;
    private final int y_axis;
    private final int z_axis;

    /**
     * The request is the opcode byte alone, with no parameters.
     */
    public static byte encodeRequest() {
        return CPMCPW_OpCode.READ_ACCELEROMETER.getCode();
    }

    public CPMCPWR_ReadAcceleromoterPacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_ReadAccelerometerPacket, responseCode);

        // The axes are read in x, y, z order, two bytes each.
        if (responseCode.success()) {
            x_axis = decoder.sint16();
            y_axis = decoder.sint16();
            z_axis = decoder.sint16();
        } else {
            x_axis = -1;
            y_axis = -1;
            z_axis = -1;
        }
    }

    @Override
    public int getXAxis() {
        return x_axis;
    }

    @Override
    public int getYAxis() {
        return y_axis;
    }

    @Override
    public int getZAxis() {
        return z_axis;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadAcceleromoterPacket [x_axis=" + x_axis + ", y_axis=" + y_axis + ", z_axis=" + z_axis
                + ", getResponseCode()=" + getRspCode() + "]";
    }
}
