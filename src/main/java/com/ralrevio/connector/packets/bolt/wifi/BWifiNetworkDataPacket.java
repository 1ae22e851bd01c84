/*
 * Decodes and encodes the record for one network: a flags byte, the network id, a six-byte BSSID
 * and a signal level. The flag bits hold the connected, saved, available and auth-error states
 * plus the security type. The secure bit marks a network that is not open, and the WEP bit then
 * picks WEP over WPA. decodeRsp expands the bits into booleans for Rsp, and Rsp.encodeRsp folds
 * them back into the same positions, writing the WIFI_NETWORK_DATA opcode first.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;

import java.util.Arrays;

/**
 * Packet containing information about a WiFi network.
 * 
 * <p>RSP: opCode, header, id, bssid(6), level
 */
public abstract class BWifiNetworkDataPacket extends BWifiPacket {
	
	/**
	 * These are masks for the header byte. During decoding, the 0x20 bit is read only when 0x10 is
	 * set.
	 */
	private static final byte FLAG_CONNECTED = 0x01;
	private static final byte FLAG_SAVED = 0x02;
	private static final byte FLAG_AVAILABLE = 0x04;
	private static final byte FLAG_AUTH_ERROR = 0x08;
	private static final byte FLAG_SECURE = 0x10;
	private static final byte FLAG_SECURE_TYPE_WEP = 0x20;
	
	private static final Logger logger = new Logger("BWifiNetworkDataPacket");

	public static BWifiNetworkDataPacket decodeRsp(Decoder decoder) {
		try {
			// Fields are read in wire order after the opcode: header, id, six BSSID bytes, then
			// level.
			int header = decoder.uint8();
			int id = decoder.uint8();
			byte[] bssid = decoder.bytes(6);
			int level = decoder.uint8();
			
			boolean isConnected = (header & FLAG_CONNECTED) > 0;
			boolean isSaved = (header & FLAG_SAVED) > 0;
			boolean isAvailable = (header & FLAG_AVAILABLE) > 0;
			boolean hasAuthError = (header & FLAG_AUTH_ERROR) > 0;
			// Example: header 0x30 has both secure bits set and gives WEP. 0x10 alone gives WPA.
			// With 0x10 clear the WEP bit is ignored and the type stays OPEN.
			BoltWifi.BSecurityType securityType = BoltWifi.BSecurityType.OPEN;
			if ((header & FLAG_SECURE) > 0) {
				securityType = (header & FLAG_SECURE_TYPE_WEP) > 0 ? BoltWifi.BSecurityType.WEP : BoltWifi.BSecurityType.WPA;
			}  
			
			if (bssid.length != 6) {
				logger.e("decodeRsp bssid must be length 6");
				return null;
			}
			
			return new Rsp(id, isConnected, isSaved, isAvailable, hasAuthError, securityType, bssid, level);
		} catch (Exception e) {
			logger.e("decodeRsp Exception", e);e.printStackTrace();
			return null;
		}
	}

	public static class Rsp extends BWifiNetworkDataPacket {
		private final int id;
		private final byte[] bssid;

		private final boolean isConnected;
		
		private final boolean isSaved;
		
		private final boolean isAvailable;
		private final BoltWifi.BSecurityType securityType;
		
		private final int level;
		
		private final boolean hasAuthError;
		
		public Rsp(int id, 
				boolean isConnected, 
				boolean isSaved,
				boolean isAvailable,
				boolean hasAuthError,
				BoltWifi.BSecurityType security, 
				byte[] bssid, 
				int level) {
			// A BSSID of any other length throws AssertionError. That is an Error, not an
			// Exception, so decodeRsp's catch does not stop it.
			if (bssid.length != 6) 
				throw new AssertionError("bssid must be length 6");
			
			// An id that does not fit in one byte is logged and replaced with CURRENT_NAME_ID
			// (0xFF) instead of being rejected. For example, 300 becomes 0xFF.
			if (id < 0 || id > 0xFF) {
				logger.e("BWifiNetworkDataPacket.Rsp id must be between 0 & 0xFF", id);
				id = BWifiNetworkNamePacket.CURRENT_NAME_ID;
			}
			
			this.id = id;
			this.isConnected = isConnected;
			this.isSaved = isSaved;
			this.isAvailable = isAvailable;
			this.securityType = security;	
			this.bssid = bssid;
			this.level = level;
			this.hasAuthError = hasAuthError;
		}
		
		/**
		 * Example: a connected, saved WPA network gives header 0x01|0x02|0x10 = 0x13. The output
		 * is opcode, header, id, six BSSID bytes and level, ten bytes in all.
		 */
		public byte[] encodeRsp() {
			int header = 0;
			
			if (isConnected) 
				header |= FLAG_CONNECTED;
			
			if (isSaved)
				header |= FLAG_SAVED;
			
			if (isAvailable) 
				header |= FLAG_AVAILABLE;

			if (!securityType.isOpen())
				header |= FLAG_SECURE;
			
			// The WEP bit is set regardless of the secure bit, but decodeRsp reads it only when
			// the secure bit is also set.
			if (securityType.isWep())
				header |= FLAG_SECURE_TYPE_WEP;
			
			if (hasAuthError)
				header |= FLAG_AUTH_ERROR;
			
			Encoder encoder = new Encoder();

			encoder.uint8(OpCode.WIFI_NETWORK_DATA.getCode());
			encoder.uint8(header);
			encoder.uint8(id);
			encoder.bytes(bssid);
			encoder.uint8(level);
			
			return encoder.toByteArray();
		}
		
		/**
		 * @return the 6 byte BSSID
		 */
		public byte[] getBssid() {
			// Returns the stored array itself, so a caller who changes it also changes this
			// packet.
			return bssid;
		}
		
		public int getId() {
			return id;
		}

		public int getLevel() {
			return level;
		}

		public BoltWifi.BSecurityType getSecurityType() {
			return securityType;
		}

		public boolean hasAuthError() {
			return hasAuthError;
		}
		
		public boolean isAvailable() {
			return isAvailable;
		}
		
		public boolean isConnected() {
			return isConnected;
		}
		
		public boolean isSaved() {
			return isSaved;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder()
				.append("BWifiNetworkDataPacket.Rsp [id=").append(id)
				.append(", bssid=").append(Arrays.toString(bssid))
				.append(", isConnected=").append(isConnected)
				.append(", isSaved=").append(isSaved)
				.append(", isAvailable=").append(isAvailable)
				.append(", hasAuthError=").append(hasAuthError)
				.append(", securityType=").append(securityType)
				.append(", level=").append(level)
				.append("]");
			return sb.toString();
		}

	}

	private BWifiNetworkDataPacket() {
		super(Type.BWifiNetworkDataPacket);
	}
}
