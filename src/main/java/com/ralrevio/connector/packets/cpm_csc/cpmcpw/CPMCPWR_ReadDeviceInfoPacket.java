/*
 * Requests device info by serial number and decodes the reply into a 32-bit serial number and a
 * 16-bit antId. The serial number is held as a long so that unsigned values above
 * Integer.MAX_VALUE stay positive.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.BikeTrainer;

public class CPMCPWR_ReadDeviceInfoPacket extends CPMCPWR_Packet implements BikeTrainer.DeviceInfo {

    private final long serialNumber;
    private final int antId;

    /**
     * Only the low 16 bits of serialNumber are sent, low byte first, after the opcode. For 70000
     * (0x11170) the bytes are 0x70 and then 0x11.
     */
    public static byte[] encodeRequest(int serialNumber) {
        // @formatter:off
        return new byte[] {
                (byte) CPMCPW_OpCode.READ_DEVICE_INFO.getCode(),
                        (byte) serialNumber,
                        (byte) (serialNumber >> 8)
        };
        // @formatter:on
    }

    public CPMCPWR_ReadDeviceInfoPacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_ReadDeviceInfoPacket, responseCode);

        // Both fields are read in this order whatever the response code.
        serialNumber = decoder.uint32();
        antId = decoder.uint16();
    }

    @Override
    public int getAntId() {
        return antId;
    }

    @Override
    public long getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadDeviceInfoPacket [serialNumber=" + serialNumber + ", antId=" + antId + "]";
    }

}
