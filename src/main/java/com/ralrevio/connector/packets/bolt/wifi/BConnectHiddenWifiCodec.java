/*
 * Carries a connect request for a hidden network (SSID and password) as a blob split across
 * packets, and its reply built on the standard blob response. encodeReqParts packs both strings
 * null-terminated and passes them to BlobUtils, with CONNECT_HIDDEN_LAST as the opcode for the
 * final part. decodeReq reads the strings back from the reassembled blob in the same order. On the
 * reply side, encodeRsp wraps a one-byte connect result in a successful StdBlobResult, and
 * decodeRsp unwraps the standard reply and reads that byte from its custom bytes.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResult;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

public abstract class BConnectHiddenWifiCodec {
	
	private static final Logger logger = new Logger("BConnectHiddenWifiCodec");
	
	/**
	 * The blob must hold the SSID first and the password second, each null-terminated as
	 * encodeReqParts writes them. Any decode exception yields null.
	 */
	public static Req decodeReq(IBlob blob) {
		try {
			Decoder decoder = new Decoder(blob.getData());
			String ssid = decoder.stringWithNull();
			String password = decoder.stringWithNull();
			return new Req(ssid, password);
		} catch (Exception e) {
			logger.e("decodeReq Exception", e);e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * A null connect result inside the returned Rsp means the standard reply was not a success, so
	 * no custom bytes were read. An unknown result code, or a standard reply that could not be
	 * decoded, gives null instead of an Rsp.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		BoltWifi.BConnectResult connectResult = null;
		
		StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);
		
		if (stdBlobRsp != null) {
			if (stdBlobRsp.getStdBlobResultCode().success()) {
				// Only the first custom byte is read, and it holds the code written by encodeRsp.
				int connectResultCode = new Decoder(stdBlobRsp.getCustomBytes()).uint8();
				
				connectResult = BoltWifi.BConnectResult.fromCode(connectResultCode);
				if (connectResult == null) {
					logger.e("decodeRsp invalid connectResultCode", connectResultCode);
					return null;
				}
			}
			return new Rsp(stdBlobRsp, connectResult);
		} else {
			logger.e("decodeRsp decodeStdBlobRsp FAILED");
			return null;
		}
	}

	/**
	 * Both strings go into one blob before it is split, so the password can begin in a later part
	 * than the SSID.
	 */
	public static Array<byte[]> encodeReqParts(int blobId, String ssid, String password, int packetSize) {
		Encoder encoder = new Encoder();
		encoder.stringWithNull(ssid);
		encoder.stringWithNull(password);
		byte[] blobToSend = encoder.toByteArray();
        return BlobUtils.encodeBlobToPackets(blobToSend, blobId, 0, OpCode.CONNECT_HIDDEN.getCode(), OpCode.CONNECT_HIDDEN_LAST.getCode(), packetSize);
	}
	
	/**
	 * The blob result code is always SUCCESS. The connect outcome, failures included, travels only
	 * in the single custom byte.
	 */
	public static StdBlobResult encodeRsp(BoltWifi.BConnectResult connectResult) {
		Encoder encoder = new Encoder();
		encoder.uint8(connectResult.getCode());
		return new StdBlobResult(StdBlobResultCode.SUCCESS, encoder.toByteArray());
	}
	
	public static class Req {
		
		private final String ssid;
		private final String password;

		public Req(String ssid, String password) {
			this.ssid = ssid;
			this.password = password;
		}
		
		public String getPassword() {
			return password;
		}
		
		public String getSsid() {
			return ssid;
		}

		@Override
		public String toString() {
			// The password is left out of this text.
			return "BConnectHiddenWifiCodec.Req [" + ssid + "]";
		}
	}
	
	/**
	 * Keeps the raw standard reply next to the decoded connect result, which is null when the
	 * reply was not a success.
	 */
	public static class Rsp extends BWifiPacket {
		private final StdBlobRsp stdBlobRsp;
		private final BoltWifi.BConnectResult connectResult;

		public Rsp(StdBlobRsp stdBlobRsp, BoltWifi.BConnectResult connectResult) {
			super(Type.BConnectHiddenWifiRsp);
			this.stdBlobRsp = stdBlobRsp;
			this.connectResult = connectResult;
		}
		
		public BoltWifi.BConnectResult getConnectResult() {
			return connectResult;
		}
		
		public StdBlobRsp getStdBlobRsp() {
			return stdBlobRsp;
		}

		@Override
		public String toString() {
			return "BConnectHiddenWifiCodec.Rsp [stdBlobRsp=" + stdBlobRsp + " connectResult=" + connectResult + "]";
		}
	}
}
