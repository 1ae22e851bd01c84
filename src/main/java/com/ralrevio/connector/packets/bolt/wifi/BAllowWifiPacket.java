/*
 * Decodes and encodes the packet that says whether WiFi use is allowed, and the same layout serves
 * both request and response. encodeReqRsp writes the ALLOW opcode and then the flag. decodeReqRsp
 * starts reading at the flag, so its decoder must already be past the opcode.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;

/**
 * Packet to get and set whether WiFi use is allowed.
 * 
 * <p>REQ/RSP: opCode, allowed
 */
public class BAllowWifiPacket extends BWifiPacket {
	
	private static final Logger logger = new Logger("BAllowWifiPacket");
	
	private final boolean allowed;
	
	private BAllowWifiPacket(boolean allowed) {
		super(Type.BAllowWifiPacket);
		this.allowed = allowed;
	}
	
	/**
	 * Returns null after logging if the flag cannot be read, instead of throwing.
	 */
	public static BAllowWifiPacket decodeReqRsp(Decoder decoder) {
		try {
			boolean allowed = decoder.bool();
			return new BAllowWifiPacket(allowed);
		} catch (Exception e) {
			logger.e("decodeRsp Exception", e);e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Example: allowed=true gives two bytes, the ALLOW opcode and then the encoded boolean.
	 */
	public static byte[] encodeReqRsp(boolean allowed) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.ALLOW.getCode());
		encoder.bool(allowed);
		return encoder.toByteArray();
	}
	
	public boolean isAllowed() {
		return allowed;
	}

	@Override
	public String toString() {
		return "BAllowWifiPacket [allowed=" + allowed + "]";
	}
}
