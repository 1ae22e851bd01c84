/*
 * Parses the bootloader info reply, four single-byte fields read in order from data[0] to data[3],
 * and builds the one-byte request that asks for it. The parsed values are used only by toString.
 */
package com.ralrevio.connector.packets.dfu4;

public class DFU4CP_RequestDfuInfoPacket extends DFU4CP_Packet {
    
    private final int mBootLoaderVersionNumber;
    private final int mBootLoaderVendor;
    private final int mBootLoaderDeviceCfg;
    private final int mBootLoaderRevision;
    
    public DFU4CP_RequestDfuInfoPacket(byte[] data) {
        super(Type.DFU4CP_RequestDfuInfoPacket);
        int i = 0;
        // Each byte widens to int with its sign, so 0xFF is stored as -1; data needs at least four
        // bytes.
        mBootLoaderVersionNumber = data[i++];
        mBootLoaderVendor        = data[i++];
        mBootLoaderDeviceCfg     = data[i++];
        mBootLoaderRevision      = data[i++];
    }
    
    public static byte[] encodeRequest() {
        // The request is just the REQUEST_DFU_INFO opcode with no arguments.
        byte[] data = new byte[1];
        int i = 0;
        data[i++] = DFU4CP_OpCode.REQUEST_DFU_INFO.getCode();
        return data;
    }
    
    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DFU4CP_RequestDfuInfoPacket [");
        sb.append("mBootLoaderVersionNumber=").append(mBootLoaderVersionNumber);
        sb.append(" mBootLoaderVendor=").append(mBootLoaderVendor);
        sb.append(" mBootLoaderDeviceCfg=").append(mBootLoaderDeviceCfg);
        sb.append(" mBootLoaderRevision=").append(mBootLoaderRevision);
        sb.append("]");
        return sb.toString();
    }
    
}
