/*
 * Copies a fixed device info layout from a byte array into fields at construction and prints them
 * in toString. Bytes 0-1 are the product ID, 2 the vendor ID, 3 the hardware version, 4-5 the
 * model number, 6-7 the capabilities, 8-11 the bootloader version, and the optional byte 12 the
 * platform.
 */
package com.ralrevio.connector.packets.firmware;

import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

public class FCP_ReadDeviceInfoPacket extends FCP_Packet {

	protected static final byte WF_WFCP_DEFAULT_WAHOO_BLUE_PLATFORM = 0x02;

	private final byte[] productId = new byte[2];
	private final byte vendorId;
	private final byte hardwareVersion;
	private final byte[] modelNumber = new byte[2];
	private final byte[] deviceCapabilities = new byte[2];
	private final byte[] bootloaderVersion = new byte[4];
	private final byte wahooBluePlatform;

	public FCP_ReadDeviceInfoPacket(byte[] b) {
		super(Packet.Type.FCP_ReadDeviceInfoPacket);
		// At least 12 bytes are required; a shorter array throws ArrayIndexOutOfBoundsException.
		this.productId[0] = b[0];
		this.productId[1] = b[1];

		this.vendorId = b[2];
		this.hardwareVersion = b[3];

		this.modelNumber[0] = b[4];
		this.modelNumber[1] = b[5];
		
		this.deviceCapabilities[0] = b[6];
		this.deviceCapabilities[1] = b[7];
		
		this.bootloaderVersion[0] = b[8];
		this.bootloaderVersion[1] = b[9];
		this.bootloaderVersion[2] = b[10];
		this.bootloaderVersion[3] = b[11];
		
		// A 12-byte array has no platform byte, so the 0x02 default is stored instead.
		if (b.length > 12) {
			this.wahooBluePlatform = b[12];
		} else {
			this.wahooBluePlatform = WF_WFCP_DEFAULT_WAHOO_BLUE_PLATFORM;
		}
	}

	@Override
	public String toString() {
		return "FCP_ReadDeviceInfoPacket [productId=" + Arrays.toString(productId) + ", vendorId=" + vendorId + ", hardwareVersion=" + hardwareVersion
				+ ", modelNumber=" + Arrays.toString(modelNumber) + ", deviceCapabilities=" + Arrays.toString(deviceCapabilities)
				+ ", bootloaderVersion=" + Arrays.toString(bootloaderVersion) + ", wahooBluePlatform=" + wahooBluePlatform + "]";
	}
}
