/*
 * Base class and dispatcher for control-point response packets. decode reads three header bytes:
 * the opcode being answered, a response code and an error byte. It then picks the concrete
 * subclass by opcode and, where that subclass has parameters, hands it the decoder to read them
 * from the current position. Each subclass passes its response code through the constructor here,
 * and success() reports whether that code is SUCCESS. The nested enum maps raw response bytes to
 * constants and falls back to UNSPECIFIED_ERROR for bytes it does not know.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import util.StringFormatter;

public abstract class CPMCPWR_Packet extends CPMCPW_Packet {
    private static final Logger L = new Logger("CPMCPWR_Packet");

    /**
     * Byte positions of the response header fields, in the same order decode reads them: answered
     * opcode, response code, error byte, then the parameters.
     */
    protected static final byte WCPMCP_RESPONSE_TO_OPCODE_OFFSET = 0;
    protected static final byte WCPMCP_RESPONSE_CODE_OFFSET = 1;
    protected static final byte WCPMCP_RESPONSE_ERROR_OFFSET = 2;
    protected static final byte WCPMCP_RESPONSE_PARAMS_OFFSET = 3;

    private final CPMCPWR_RspCode mResponseCode;

    // ********************************************************************
    // Decode Packet
    // ********************************************************************

    public static CPMCPWR_Packet decode(Decoder decoder) throws Packet.PacketDecodingError {
        CPMCPW_OpCode opCode = CPMCPW_OpCode.fromCode(decoder.uint8());

        CPMCPWR_RspCode responseCode = CPMCPWR_RspCode.fromCode(decoder.uint8());
        // A not-supported reply produces null with only a warning, so callers of decode must
        // handle null here as well as in the default branch below.
        if (responseCode == CPMCPWR_RspCode.OPCODE_NOT_SUPPORTED) {
            L.w("decode OPCODE_NOT_SUPPORTED");
            return null;
        }

        // The error byte must be read here so the decoder sits at the parameter bytes before any
        // subclass constructor runs. The mask keeps the low seven bits: 0xC5 becomes 0x45.
        int errorCode = decoder.uint8();
        errorCode &= 0x7F; // strip the high bit
        CPMCPWR_RspCode.fromCode(errorCode);

        // Subclasses built with the decoder read their own parameters in their constructors. Those
        // built without it take no parameters, and any bytes that follow are left unread.
        switch (opCode) {
            case FACTORY_CALIBRATE:
                return new CPMCPWR_FactoryCalibratePacket(responseCode, decoder);
            case ENABLE_ANT_RADIO:
                return new CPMCPWR_EnableAntRadioPacket(responseCode);
            case SET_SLOPE:
                return new CPMCPWR_SetSlopePacket(responseCode);
            case SET_TEMP_SLOPE:
                return new CPMCPWR_SetTempSlopePacket(responseCode);
            case ASSIGN_DEVICE_INFO:
                return new CPMCPWR_AssignDeviceInfoPacket(responseCode, decoder);
            case READ_TEMPERATURE:
                return new CPMCPWR_ReadTemperaturePacket(responseCode, decoder);
            case READ_ACCELEROMETER:
                return new CPMCPWR_ReadAcceleromoterPacket(responseCode, decoder);
            case TRAINER_SET_RESISTANCE_MODE:
                return new CPMCPWR_SetModeResPacket(responseCode, decoder);
            case TRAINER_SET_STANDARD_MODE:
                return new CPMCPWR_SetModeStdPacket(responseCode, decoder);
            case TRAINER_SET_ERG_MODE:
                return new CPMCPWR_SetModeErgPacket(responseCode, decoder);
            case TRAINER_SET_SIM_MODE:
                return new CPMCPWR_SetModeSimPacket(responseCode);
            case TRAINER_SET_FTP_MODE:
                return new CPMCPWR_SetModeFtpPacket(responseCode, decoder);
            case TRAINER_SET_CRR_ROLLING_RESISTANCE_COEF:
                return new CPMCPWR_SetRollingResistancePacket(responseCode);
            case TRAINER_SET_C:
                return new CPMCPWR_SetWindResistancePacket(responseCode);
            case TRAINER_SET_GRADE:
                return new CPMCPWR_SetGradePacket(responseCode);
            case TRAINER_SET_WIND_SPEED:
                return new CPMCPWR_SetWindSpeedPacket(responseCode);
            case TRAINER_SET_WHEEL_CIRCUMFERENCE:
                return new CPMCPWR_SetWheelCircumferencePacket(responseCode);
            case TRAINER_READ_MODE:
                return new CPMCPWR_ReadModePacket(responseCode, decoder);
            case TRAINER_INIT_SPINDOWN:
                return new CPMCPWR_InitSpindownPacket(responseCode);
            case TRAINER_INIT_BRAKE_ON_SPINDOWN:
                return new CPMCPWR_InitSpindownBrakeOnPacket(responseCode);
            case TRAINER_READ_MODEL_BRAKE_STRENGTH:
                return new CPMCPWR_ReadModelBrakeStrengthPacket(responseCode, decoder);
            case TRAINER_READ_BRAKE_STRENGTH_FACTOR:
                return new CPMCPWR_ReadBrakeStrengthFactorPacket(responseCode, decoder);
            case TRAINER_READ_CALIBRATION_CAPABILITIES:
                return new CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket(responseCode, decoder);
            case TRAINER_TEST_OP:
                return new CPMCPWR_TestOpPacket(responseCode);
            case READ_CALIBRATION:
                return new CPMCPWR_ReadCalibrationPacket(responseCode, decoder);
            case READ_DEVICE_INFO:
                return new CPMCPWR_ReadDeviceInfoPacket(responseCode, decoder);
            case READ_DEVICE_CAPABILITIES:
                return new CPMCPWR_ReadDeviceCapabilitiesPacket(responseCode, decoder);
            case TRAINER_SET_BRAKE_STRENGTH_FACTOR:
                return new CPMCPWR_SetBrakeStrengthFactorPacket(responseCode, decoder);
            case TRAINER_SET_FEATURE_ENABLED_STATE:
                return new CPMCPWR_SetTrainerFeatureEnabledPacket(responseCode, decoder);
            case TRAINER_READ_FEATURE_ENABLED_STATE:
                return new CPMCPWR_ReadTrainerFeatureEnabledPacket(responseCode, decoder);
            default:
                L.e("create unexpected inner op code", opCode);
                return null;
        }
    }

    public static Logger getLogger() {
        return L;
    }

    /**
     * Subclasses pass their own Packet type here. success() dereferences responseCode, so it must
     * not be null.
     */
    public CPMCPWR_Packet(Type type, CPMCPWR_RspCode responseCode) {
        super(type);
        mResponseCode = responseCode;
    }

    public CPMCPWR_RspCode getRspCode() {
        return mResponseCode;
    }

    public boolean success() {
        return mResponseCode.success();
    }

    // ********************************************************************
    // Response Codes
    // ********************************************************************

    public enum CPMCPWR_RspCode {
        /**
         * Each constant carries its wire byte. TRAINER_ERROR sits at 0x40, apart from the
         * consecutive 0x00–0x05 run.
         */
        RESERVED((byte) 0x00),
        SUCCESS((byte) 0x01),
        OPCODE_NOT_SUPPORTED((byte) 0x02),
        UNSPECIFIED_ERROR((byte) 0x03),
        AUTHENTICATE_FAILED((byte) 0x04),
        CALIBRATION_ERROR((byte) 0x05),
        TRAINER_ERROR((byte) 0x40);

        /**
         * Cached once because values() returns a new array on every call, and fromCode scans it on
         * each lookup.
         */
        private static final CPMCPWR_RspCode[] VALUES = CPMCPWR_RspCode.values();

        private final byte mCode;

        CPMCPWR_RspCode(byte code) {
            mCode = code;
        }

        /**
         * A linear search compares each constant's byte with value after widening it to int. Input
         * 0x40 returns TRAINER_ERROR, while input 0x07 logs "Unrecognized code" and returns
         * UNSPECIFIED_ERROR, so the result is never null.
         */
        public static CPMCPWR_RspCode fromCode(int value) {
            for (CPMCPWR_RspCode code : VALUES) {
                if (code.getCode() == value) {
                    return code;
                }
            }
            getLogger().e(StringFormatter.format(value, "Unrecognized code "));
            return UNSPECIFIED_ERROR;
        }

        public byte getCode() {
            return mCode;
        }

        /**
         * Only SUCCESS counts as success; every other constant, RESERVED included, is a failure.
         */
        public boolean success() {
            return this == SUCCESS;
        }
    }
}
