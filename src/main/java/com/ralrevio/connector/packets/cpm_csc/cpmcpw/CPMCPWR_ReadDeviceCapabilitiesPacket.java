/*
 * Requests a device's 16-bit capability word and decodes the reply. The request is the opcode plus
 * the low 16 bits of the serial number, low byte first. On a non-success response nothing is read
 * and the word is -1.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;

public class CPMCPWR_ReadDeviceCapabilitiesPacket extends CPMCPWR_Packet {

    public static byte[] encodeRequest(int serialNumber) {
        // @formatter:off
        return new byte[] {
                (byte) CPMCPW_OpCode.READ_DEVICE_CAPABILITIES.getCode(),
                (byte) serialNumber,
                (byte) (serialNumber >> 8)
        };
        // @formatter:on
    }

    private final int deviceCapabilities;

    public CPMCPWR_ReadDeviceCapabilitiesPacket(CPMCPWR_RspCode responseCode, Decoder decoder) {
        super(Type.CPMCPWR_ReadDeviceCapabilitiesPacket, responseCode);

        // Only a successful reply carries the capability bytes, so the decoder is left where it is
        // otherwise.
        if (responseCode.success()) {
            deviceCapabilities = decoder.uint16();
        } else {
            deviceCapabilities = -1;
        }
    }

    public int getDeviceCapabilities() {
        return deviceCapabilities;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadDeviceCapabilitiesPacket [deviceCapabilities=" + deviceCapabilities + "]";
    }
}
