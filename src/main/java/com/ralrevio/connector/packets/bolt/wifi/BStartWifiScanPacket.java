/*
 * Handles start-scan packets. The request is only the START_SCAN opcode as one byte, and the
 * response is that opcode followed by a one-byte result. decodeRsp begins at the result byte,
 * after the opcode.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;

public abstract class BStartWifiScanPacket extends BWifiPacket {
	
	private static final Logger logger = new Logger("BStartWifiScanPacket");
	
	private BStartWifiScanPacket() {
		super(Type.BStartWifiScanPacket);
	}
	
	/**
	 * An unknown result code or a decode exception returns null after logging.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int resultCode = decoder.uint8();
			
			BoltWifi.BStartScanResult result = BoltWifi.BStartScanResult.fromCode(resultCode);
			if (result == null) {
				logger.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			
			return new Rsp(result);
		} catch (Exception e) {
			logger.e("decodeReq Exception", e);e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns a single byte rather than an array because the request has no payload.
	 */
	public static byte encodeReq() {
		return (byte) OpCode.START_SCAN.getCode();
	}
	
	/**
	 * Always two bytes: the opcode, then the result code.
	 */
	public static byte[] encodeRsp(BoltWifi.BStartScanResult result) {
		return new byte[] {
			(byte) OpCode.START_SCAN.getCode(), 
			result.getCode()
		};
	}

	/**
	 * The base constructor is private, so only classes nested in this file, here only Rsp, can
	 * extend it.
	 */
	public static class Rsp extends BStartWifiScanPacket {
		private final BoltWifi.BStartScanResult result;

		private Rsp(BoltWifi.BStartScanResult result) {
			this.result = result;
		}
		
		public BoltWifi.BStartScanResult getResult() {
			return result;
		}

		@Override
		public String toString() {
			return "BStartWifiScanPacket.Rsp [result=" + result + "]";
		}
	}
}
