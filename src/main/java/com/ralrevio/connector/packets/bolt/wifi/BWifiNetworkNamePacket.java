/*
 * Carries a network SSID with its one-byte id, where CURRENT_NAME_ID means the network currently
 * connected. decodeRsp reads the id and a length-prefixed string, starting after the opcode.
 * Rsp.encodeRsp writes the opcode, the id and the length-prefixed SSID, shortened so the packet
 * stays within the given size.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;

/**
 * Packet containing the SSID of a WiFi network.
 * 
 * <p>RSP: opCode, wifiId, ssid
 */
public abstract class BWifiNetworkNamePacket extends BWifiPacket {

	private static final Logger logger = new Logger("BWifiNetworkNamePacket");
	
	/**
	 * An ID used to indicate the name refers to the currently connected WiFi network.
	 */
	public static final int CURRENT_NAME_ID = 0xff;

	/**
	 * Any decode exception yields null after logging.
	 */
	public static BWifiNetworkNamePacket decodeRsp(Decoder decoder) {
		try {
			int wifiId = decoder.uint8();
			String ssid = decoder.stringWithLen();
			return new Rsp(wifiId, ssid);
		} catch (Exception e) {
			logger.e("decodeRsp Exception", e);e.printStackTrace();
			return null;
		}
	}

	public static class Rsp extends BWifiNetworkNamePacket {
		private final int id;
		private final String ssid;

		public Rsp(int id, String ssid) {
			this.id = id;
			this.ssid = ssid;
		}
		
		/**
		 * Example: with maxPacketSize 20, maxSize is min(17, 255) = 17, so a 30-character SSID is
		 * cut to its first 17 characters. The 255 cap fits the one-byte length. The limit applies
		 * to the String's char count.
		 */
		public byte[] encodeRsp(int maxPacketSize) {
			int maxSize = Math.min(maxPacketSize - 3, 0xff); // 3 bytes for op & wifiId & len
			
			String truncatedSsid = ssid;
			
			if (ssid.length() > maxSize) {
				truncatedSsid = ssid.substring(0, maxSize);
			}
			
			Encoder encoder = new Encoder();
			encoder.uint8(OpCode.WIFI_NETWORK_NAME.getCode());
			encoder.uint8(id);
			encoder.stringWithLen(truncatedSsid);
			return encoder.toByteArray();
		}
		
		public int getId() {
			return id;
		}

		public String getSsid() {
			return ssid;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder()
				.append("BWifiNetworkNamePacket.Rsp [id=")
				.append(id)
				.append(", ssid=")
				.append(ssid)
				.append("]");
			return sb.toString();
		}

	}

	private BWifiNetworkNamePacket() {
		super(Type.BWifiNetworkNamePacket);
	}

}
