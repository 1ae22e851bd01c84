/*
 * Asks the trainer which calibration types it supports and which it requires, and answers
 * CalibrationStatus.Data queries from the two 16-bit masks in the reply. Each CalibrationType maps
 * to one flag bit, and isSupported and isRequired both test that same mapping, each against its
 * own mask. The masks are read supported first, then required, whatever the response code.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.CalibrationStatus;
import com.ralrevio.connector.capabilities.CalibrationStatus.CalibrationType;

public class CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket extends CPMCPWR_Packet implements CalibrationStatus.Data {

    /**
     * One bit per calibration type, used the same way in both masks. Only the low seven bits have
     * meanings here, so higher bits are ignored.
     */
    private static final int FLAG_WHEEL_CIRCUMFERENCE = 0x00000001;
    private static final int FLAG_SYSTEM_DRAG_SPINDOWN = 0x00000002;
    private static final int FLAG_BRAKE_STRENGTH_SPINDOWN = 0x00000004;
    private static final int FLAG_MANUAL_ZERO = 0x00000008;
    private static final int FLAG_FACTORY_CALIBRATION = 0x00000010;
    private static final int FLAG_SLOPE = 0x00000020;
    private static final int FLAG_TEMPERATURE_SLOPE = 0x00000040;

    /**
     * The request is the opcode byte alone.
     */
    public static byte[] encodeRequest() {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_READ_CALIBRATION_CAPABILITIES.getCode());
        return encoder.toByteArray();
    }

    private final int supported;
    private final int required;

    public CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket(CPMCPWR_RspCode responseCode,
            Decoder decoder) {
        super(Type.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket, responseCode);
        supported = decoder.uint16();
        required = decoder.uint16();
    }

    /**
     * Tests the flag bit for type in bits. Each flag is a single positive bit, so a result above
     * zero means the bit is set. For example, a mask of 0x0021 reports WHEEL_CIRCUMFERENCE and
     * SLOPE and nothing else. A type with no case is passed to Logger.assert_ and counts as not
     * set.
     */
    private boolean isBitSet(CalibrationType type, int bits) {
        switch (type) {
            case WHEEL_CIRCUMFERENCE:
                return (bits & FLAG_WHEEL_CIRCUMFERENCE) > 0;
            case SYSTEM_DRAG_SPINDOWN:
                return (bits & FLAG_SYSTEM_DRAG_SPINDOWN) > 0;
            case BRAKE_STRENGTH_SPINDOWN:
                return (bits & FLAG_BRAKE_STRENGTH_SPINDOWN) > 0;
            case MANUAL_ZERO:
                return (bits & FLAG_MANUAL_ZERO) > 0;
            case FACTORY_CALIBRATION:
                return (bits & FLAG_FACTORY_CALIBRATION) > 0;
            case SLOPE:
                return (bits & FLAG_SLOPE) > 0;
            case TEMPERATURE_SLOPE:
                return (bits & FLAG_TEMPERATURE_SLOPE) > 0;
            default:
                Logger.assert_(type);
                return false;
        }
    }

    @Override
    public boolean isRequired(CalibrationType type) {
        return isBitSet(type, required);
    }

    @Override
    public boolean isSupported(CalibrationType type) {
        return isBitSet(type, supported);
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket [" + getRspCode() + "]";
    }

}
