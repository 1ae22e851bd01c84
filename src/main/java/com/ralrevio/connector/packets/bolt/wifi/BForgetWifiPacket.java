/*
 * Handles forget-network packets. The request names a saved network by a one-byte id, and the
 * response repeats that id with a forget result. Req and Rsp both extend the abstract base, which
 * holds the shared id. encodeReq and encodeRsp write the FORGET opcode first, while decodeReq and
 * decodeRsp start at the id, after the opcode.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;

public abstract class BForgetWifiPacket extends BWifiPacket {
	
	private static final Logger logger = new Logger("BForgetWifiPacket");
	
	private final int wifiNetworkId;
	
	public BForgetWifiPacket(int wifiNetworkId) {
		super(Type.BForgetWifiPacket);
		this.wifiNetworkId = wifiNetworkId;
	}
	
	/**
	 * Any decode exception yields null after logging.
	 */
	public static BForgetWifiPacket.Req decodeReq(Decoder decoder) {
		try {
			int wifiNetworkId = decoder.uint8();
			return new Req(wifiNetworkId);
		} catch (Exception e) {
			logger.e("decodeReq Exception", e);e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * An unknown result code returns null rather than an Rsp without a result.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int wifiNetworkId = decoder.uint8();
			
			int resultCode = decoder.uint8();
			
			BoltWifi.BForgetResult result = BoltWifi.BForgetResult.fromCode(resultCode);
			
			if (result == null) {
				logger.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			
			return new Rsp(wifiNetworkId, result);
		} catch (Exception e) {
			logger.e("decodeRsp Exception", e);e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Example: network 5 encodes as two bytes, the FORGET opcode and then 5.
	 */
	public static byte[] encodeReq(int wifiNetworkId) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.FORGET.getCode());
		encoder.uint8(wifiNetworkId);
		return encoder.toByteArray();
	}
	
	/**
	 * Uses the request layout with the result code appended, three bytes in all.
	 */
	public static byte[] encodeRsp(int wifiNetworkId, BoltWifi.BForgetResult result) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.FORGET.getCode());
		encoder.uint8(wifiNetworkId);
		encoder.uint8(result.getCode());
		return encoder.toByteArray();
	}

	public int getWifiNetworkId() {
		return wifiNetworkId;
	}

	public static class Req extends BForgetWifiPacket {

		public Req(int wifiNetworkId) {
			super(wifiNetworkId);
		}

		@Override
		public String toString() {
			return "BForgetWifiPacket.Req [wifiNetworkId=" + getWifiNetworkId() + "]";
		}
	}

	/**
	 * Its constructor is private, so instances come only from code in this file, here decodeRsp.
	 */
	public static class Rsp extends BForgetWifiPacket {
		private final BoltWifi.BForgetResult result;

		private Rsp(int wifiNetworkId, BoltWifi.BForgetResult result) {
			super(wifiNetworkId);
			this.result = result;
		}
		
		public BoltWifi.BForgetResult getResult() {
			return result;
		}

		@Override
		public String toString() {
			return "BForgetWifiPacket.Rsp [wifiNetworkId=" + getWifiNetworkId() + ", result=" + result + "]";
		}
	}
}
