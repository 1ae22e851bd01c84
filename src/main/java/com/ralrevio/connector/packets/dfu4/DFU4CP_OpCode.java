package com.ralrevio.connector.packets.dfu4;

/**
 * Opcodes of the DFU control point. The code does not state the device's numbers; these are
 * placeholders (README).
 */
public enum DFU4CP_OpCode {
    REQUEST_PRODUCT_INFO(0x01),
    REQUEST_DFU_INFO(0x02);

    private final byte mCode;

    DFU4CP_OpCode(int code) {
        mCode = (byte) code;
    }

    public byte getCode() {
        return mCode;
    }
}
