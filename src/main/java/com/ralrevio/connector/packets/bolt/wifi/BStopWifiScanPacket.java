/*
 * Mirrors the start-scan packets for stopping a scan. The request is the STOP_SCAN opcode alone,
 * and the response adds a one-byte result. decodeRsp reads only that result byte.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;

public abstract class BStopWifiScanPacket extends BWifiPacket {
	
	private static final Logger logger = new Logger("BStopWifiScanPacket");
	
	private BStopWifiScanPacket() {
		super(Type.BStopWifiScanPacket);
	}
	
	/**
	 * Returns null for an unknown result code or any decode exception.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int resultCode = decoder.uint8();
			
			BoltWifi.BStopScanResult result = BoltWifi.BStopScanResult.fromCode(resultCode);
			if (result == null) {
				logger.e("decodeRsp invalid resultCode", resultCode);
				return null;
			}
			
			return new Rsp(result);
		} catch (Exception e) {
			logger.e("decodeRsp Exception", e);e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The request has no payload, so the opcode is returned as one byte.
	 */
	public static byte encodeReq() {
		return (byte) OpCode.STOP_SCAN.getCode();
	}

	/**
	 * Example: the response is always two bytes, STOP_SCAN and then the result code.
	 */
	public static byte[] encodeRsp(BoltWifi.BStopScanResult result) {
		return new byte[] {
			(byte) OpCode.STOP_SCAN.getCode(), 
			result.getCode()
		};
	}
	
	/**
	 * Only decodeRsp in this file can build an Rsp, because both it and its base have private
	 * constructors.
	 */
	public static class Rsp extends BStopWifiScanPacket {
		private final BoltWifi.BStopScanResult result;

		private Rsp(BoltWifi.BStopScanResult result) {
			this.result = result;
		}
		
		public BoltWifi.BStopScanResult getResult() {
			return result;
		}

		@Override
		public String toString() {
			return "BStopWifiScanPacket.Rsp [result=" + result + "]";
		}
	}
}
