/*
 * Builds the read-calibration request and decodes its reply. The reply holds an unsigned 16-bit
 * slope, a signed 16-bit temperature slope in thousandths and an 8-bit dpot value, read in that
 * order whatever the response code.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.BikeTrainer;

public class CPMCPWR_ReadCalibrationPacket extends CPMCPWR_Packet implements BikeTrainer.CalibrationInfo {

    /**
     * Multiplier that turns the raw slope into the strain gauge slope: raw 5000 gives 0.01.
     */
    private static final double SLOPE_FACTOR = 2e-6;

    private final int slope;
    private final double strainGaugeSlope;
    private final double temperatureSlope;
    private final int dpot;

    /**
     * Sends the opcode, then the low and high bytes of serialNumber. For 0x1234 the bytes after
     * the opcode are 0x34 and 0x12; higher bits are dropped.
     */
    public static byte[] encodeRequest(int serialNumber) {
        // @formatter:off
        return new byte[] {
                (byte) CPMCPW_OpCode.READ_CALIBRATION.getCode(),
                        (byte) serialNumber,
                        (byte) (serialNumber >> 8)
        };
        // @formatter:on
    }

    public CPMCPWR_ReadCalibrationPacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_ReadCalibrationPacket, responseCode);

        slope = decoder.uint16();
        strainGaugeSlope = slope * SLOPE_FACTOR;
        // The signed raw value is in thousandths, so -250 gives -0.25.
        temperatureSlope = decoder.sint16() / 1000d;
        dpot = decoder.uint8();
    }

    @Override
    public int getDpot() {
        return dpot;
    }

    @Override
    public int getSlope() {
        return slope;
    }

    @Override
    public double getStrainGaugeSlope() {
        return strainGaugeSlope;
    }

    @Override
    public double getTemperatureSlope() {
        return temperatureSlope;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadCalibrationPacket [slope=" + slope + ", strainGaugeSlope=" + strainGaugeSlope
                + ", temperatureSlope=" + temperatureSlope + ", dpot=" + dpot + "]";
    }

}
