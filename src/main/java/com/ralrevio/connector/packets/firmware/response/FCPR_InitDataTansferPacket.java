package com.ralrevio.connector.packets.firmware.response;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

/**
 * Response to the init image transfer command of the firmware update protocol.
 */
public class FCPR_InitDataTansferPacket extends FCPR_Packet {

	private static final Logger L = new Logger("FCPR_InitDataTansferPacket");

	/**
	 * Is encryption supported.
	 */
	private final boolean supportsEncryption;
	private final boolean supportsEncryptionKnown;

	/**
	 *  FirmwareUpdate Bootloader Command Version
	 */
	private final byte bootloaderCommandVersion;
	private final boolean bootloaderCommandVersionKnown;
	
	public FCPR_InitDataTansferPacket(byte[] b) {
		super(Packet.Type.FCPR_InitDataTansferPacket, b);

		if (b.length > 2) {
			// The comparison is on a signed byte, so values 0x80 to 0xFF read as negative and give
			// false.
			this.supportsEncryption = b[2] > 0;
			this.supportsEncryptionKnown = true;
		} else {
			L.e("construct failed to decode supportsEncryption");
			// When the byte is absent, the value defaults to true but is marked unknown. Callers
			// should check isSupportsEncryptionKnown before relying on it.
			this.supportsEncryption = true;
			this.supportsEncryptionKnown = false;
		}

		if (b.length > 3) {
			this.bootloaderCommandVersion = b[3];
			this.bootloaderCommandVersionKnown = true;
		} else {
			L.e("construct failed to decode bootloaderCommandVersion");
			// When absent, the version reads as 0. Only isBootloaderCommandVersionKnown tells this
			// apart from a real 0.
			this.bootloaderCommandVersion = 0;
			this.bootloaderCommandVersionKnown = false;
		}
	}

	/**
	 * payload = { (uint8_t)0x03 [0]: _MsgId_InitImageTransfer,
	 * (uint32_t) [1-4]: Destination address,
	 * (uint8_t) [5]: Image transfer options, (uint16_t) [6-7]:
	 * Product ID, (uint8_t) [8]: Vendor ID, (uint8_t) [9]:
	 * Hardware Version, (uint16_t) [10-11]: Model Number,
	 * (uint16_t) [12-13]: Device Capabilities }
	 * 
	 * @param destAddr
	 *            [Required] The destination address, encoded little endian.
	 * @param transferOptions
	 *            [Required] Image transfer options.
	 * @param deviceInfo
	 *            [Optional] Product ID, Vendor ID, Hardware Version, Model Number
	 *            and Device Capabilities, only added when the packet succeeded.
	 * @return the encoded request, 6 bytes long or 14 bytes with device info
	 */
	public static byte[] encodeRequest(long destAddr, byte transferOptions, FCPR_ReadDeviceInfoPacket deviceInfo) {
		// The buffer is oversized. Only the first 6 or 14 bytes are returned.
		byte[] payload = new byte[20];
		payload[0] = (byte) 0x03;

		// Only the low 32 bits of destAddr are sent, least significant byte first. For example,
		// 0x12345678 is sent as 78 56 34 12, and higher bits are dropped.
		payload[1] = (byte) (destAddr & 0xFF);
		payload[2] = (byte) ((destAddr >> 8) & 0xFF);
		payload[3] = (byte) ((destAddr >> 16) & 0xFF);
		payload[4] = (byte) ((destAddr >> 24) & 0xFF);

		payload[5] = transferOptions;

		int len = 6;

		// Device info is appended only when the packet is non-null and successfull() returns true.
		// Otherwise the request stays 6 bytes.
		if (deviceInfo != null && deviceInfo.successfull()) {
			L.i("sendInitTransferRequest add device info", deviceInfo);
			payload[6] = deviceInfo.getProductId(0);
			payload[7] = deviceInfo.getProductId(1);
			payload[8] = deviceInfo.getVendorId();
			payload[9] = deviceInfo.getHardwareVersion();
			payload[10] = deviceInfo.getModelNumber(0);
			payload[11] = deviceInfo.getModelNumber(1);
			payload[12] = deviceInfo.getDeviceCapabilities(0);
			payload[13] = deviceInfo.getDeviceCapabilities(1);
			len = 14;
		}

		return Arrays.copyOfRange(payload, 0, len);
	}

	/**
	 *  FirmwareUpdate Bootloader Command Version
	 */
	public byte getBootloaderCommandVersion() {
		return bootloaderCommandVersion;
	}

	/**
	 * Is bootloader command version known.
	 */
	public boolean isBootloaderCommandVersionKnown() {
		return bootloaderCommandVersionKnown;
	}

	/**
	 * Is encryption supported.
	 */
	public boolean isSupportsEncryption() {
		return supportsEncryption;
	}

	/**
	 * Is supports encryption known.
	 */
	public boolean isSupportsEncryptionKnown() {
		return supportsEncryptionKnown;
	}

	@Override
	public String toString() {
		return "FCPR_InitDataTansferPacket [supportsEncryption=" + supportsEncryption + ", supportsEncryptionKnown=" + supportsEncryptionKnown
				+ ", bootloaderCommandVersionKnown=" + bootloaderCommandVersionKnown + ", bootloaderCommandVersion=" + bootloaderCommandVersion
				+ ", getRspCode()=" + getRspCode() + "]";
	}

}
