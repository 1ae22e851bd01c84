package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

/**
 * Opcodes of the trainer's control point: a request starts with one, and a response names the one
 * it answers. The code does not state the trainer's numbers; these are placeholders, numbered in
 * the order of CPMCPWR_Packet.decode (README).
 */
public enum CPMCPW_OpCode {
    FACTORY_CALIBRATE(0x01),
    ENABLE_ANT_RADIO(0x02),
    SET_SLOPE(0x03),
    SET_TEMP_SLOPE(0x04),
    ASSIGN_DEVICE_INFO(0x05),
    READ_TEMPERATURE(0x06),
    READ_ACCELEROMETER(0x07),
    TRAINER_SET_RESISTANCE_MODE(0x08),
    TRAINER_SET_STANDARD_MODE(0x09),
    TRAINER_SET_ERG_MODE(0x0A),
    TRAINER_SET_SIM_MODE(0x0B),
    TRAINER_SET_FTP_MODE(0x0C),
    TRAINER_SET_CRR_ROLLING_RESISTANCE_COEF(0x0D),
    TRAINER_SET_C(0x0E),
    TRAINER_SET_GRADE(0x0F),
    TRAINER_SET_WIND_SPEED(0x10),
    TRAINER_SET_WHEEL_CIRCUMFERENCE(0x11),
    TRAINER_READ_MODE(0x12),
    TRAINER_INIT_SPINDOWN(0x13),
    TRAINER_INIT_BRAKE_ON_SPINDOWN(0x14),
    TRAINER_READ_MODEL_BRAKE_STRENGTH(0x15),
    TRAINER_READ_BRAKE_STRENGTH_FACTOR(0x16),
    TRAINER_READ_CALIBRATION_CAPABILITIES(0x17),
    TRAINER_TEST_OP(0x18),
    READ_CALIBRATION(0x19),
    READ_DEVICE_INFO(0x1A),
    READ_DEVICE_CAPABILITIES(0x1B),
    TRAINER_SET_BRAKE_STRENGTH_FACTOR(0x1C),
    TRAINER_SET_FEATURE_ENABLED_STATE(0x1D),
    TRAINER_READ_FEATURE_ENABLED_STATE(0x1E),
    /** Sent by the trainer, unasked, when a spindown ends. */
    SPINDOWN_RESULT(0x1F);

    private static final CPMCPW_OpCode[] VALUES = values();

    private final byte mCode;

    CPMCPW_OpCode(int code) {
        mCode = (byte) code;
    }

    /** @return the opcode of that value, or null if there is none. */
    public static CPMCPW_OpCode fromCode(int code) {
        for (CPMCPW_OpCode opCode : VALUES) {
            if (opCode.mCode == code) {
                return opCode;
            }
        }
        return null;
    }

    public byte getCode() {
        return mCode;
    }
}
