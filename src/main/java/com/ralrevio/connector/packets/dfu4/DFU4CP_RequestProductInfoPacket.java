/*
 * Parses the product info reply and builds the one-byte request for it. The reply comes in a short
 * form, holding only product id and hardware version. A longer form adds firmware major, minor and
 * build numbers and a two-byte capabilities value. The short form fills fixed defaults instead.
 */
package com.ralrevio.connector.packets.dfu4;

public class DFU4CP_RequestProductInfoPacket extends DFU4CP_Packet {
    
    private final int  mProductId;
    private final int  mHardwareVersion;
    private final int  mFirmwareMajor;
    private final int  mFirmwareMinor;
    private final int  mFirmwareBuild;
    private final int  mDeviceCapabilities;
    
    public DFU4CP_RequestProductInfoPacket(byte[] data) {
        super(Type.DFU4CP_RequestProductInfoPacket);
        int i = 0;
        // The low byte comes first, and each byte is masked with 0xFF so it is not sign-extended.
        // The shift applies before the OR, so bytes 0x34, 0x12 give 0x1234.
        mProductId   = (data[i++] & 0xFF) | (data[i++] & 0xFF) << 8;
        mHardwareVersion = data[i++];
        
        // Any length above 3 reads indices up to 7, so the long form needs at least eight bytes.
        if (data.length > 3) {
            // Longer response also carries firmware version and capabilities
            mFirmwareMajor = data[i++];
            mFirmwareMinor = data[i++];
            mFirmwareBuild = data[i++];
            mDeviceCapabilities = (data[i++] & 0xFF) | (data[i++] & 0xFF) << 8;
        } else {
            mFirmwareMajor = 0;
            mFirmwareMinor = 0;
            mFirmwareBuild = 0;
            // Short replies report capabilities as 0xFFFF and the firmware as 0.0.0.
            mDeviceCapabilities = 0xFFFF;
        }
    }
    
    public static byte[] encodeRequest() {
        byte[] data = new byte[1];
        int i = 0;
        data[i++] = DFU4CP_OpCode.REQUEST_PRODUCT_INFO.getCode();
        return data;
    }
    
    public int getHardwareVersion() {
        return mHardwareVersion;
    }
    
    public int getProductId() {
        return mProductId;
    }
    
    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DFU4CP_RequestProductInfoPacket [");
        sb.append(         "mProductId=").append(mProductId);
        sb.append(         " mHardwareVersion=").append(mHardwareVersion);
        sb.append(         " mFirmwareMajor=").append(mFirmwareMajor);
        sb.append(         " mFirmwareMinor=").append(mFirmwareMinor);
        sb.append(         " mFirmwareBuild=").append(mFirmwareBuild);
        sb.append(         " mDeviceCapabilities=").append(mDeviceCapabilities);
        sb.append("]");
        return sb.toString();
    }
    
}
