package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.connector.packets.Packet;

/**
 * Response to the read device info command of the firmware update protocol. The parameters are
 * the fields FCPR_InitDataTansferPacket.encodeRequest sends back: product id (2 bytes), vendor id,
 * hardware version, model number (2 bytes) and device capabilities (2 bytes), least significant
 * byte first.
 */
public class FCPR_ReadDeviceInfoPacket extends FCPR_Packet {

    private static final int PARAMS = 2;

    private final byte[] mParams = new byte[8];

    public FCPR_ReadDeviceInfoPacket(byte[] b) {
        super(Packet.Type.FCPR_ReadDeviceInfoPacket, b);
        for (int i = 0; i < mParams.length && PARAMS + i < b.length; i++) {
            mParams[i] = b[PARAMS + i];
        }
    }

    public byte getProductId(int index) {
        return mParams[index];
    }

    public int getProductId() {
        return (mParams[0] & 0xFF) | ((mParams[1] & 0xFF) << 8);
    }

    public byte getVendorId() {
        return mParams[2];
    }

    public byte getHardwareVersion() {
        return mParams[3];
    }

    public byte getModelNumber(int index) {
        return mParams[4 + index];
    }

    public byte getDeviceCapabilities(int index) {
        return mParams[6 + index];
    }

    @Override
    public String toString() {
        return "FCPR_ReadDeviceInfoPacket [productId=" + getProductId() + " hw=" + getHardwareVersion() + "]";
    }
}
