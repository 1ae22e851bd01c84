/*
 * Encodes and decodes the connect request for a known network and its single-packet response. The
 * request carries only the password, null-terminated and split into blob packets that all use the
 * CONNECT opcode. decodeReqPart checks each received part, and decodeReq turns the reassembled
 * blob into a Req, taking the network id from the blob id. The response is four bytes: opcode,
 * network id, sequence and connect result code.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.bolt.BoltWifi;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

public abstract class BConnectWifiCodec {
	
	private static final Logger logger = new Logger("BConnectWifiPacket");
	
	/**
	 * The blob id serves as the WiFi network id, so a blob without one cannot be matched to a
	 * network and null is returned. The data is turned into a String with the platform default
	 * charset.
	 */
	public static Req decodeReq(IBlob blob) {
		Integer blobId = blob.getBlobId();
		
		if (blobId == null) {
			logger.e("decodeReq missing ID");
			return null;
		}
		
		String password = new String(blob.getData());
		return new Req(blobId, password);
	}
	
	/**
	 * Returns null both when the part fails to decode and when it has no blob id, because
	 * decodeReq needs that id later.
	 */
	public static IBlobPacket decodeReqPart(Decoder decoder) {
		IBlobPacket result = BlobUtils.decodeNullTerminatedPacket(decoder, true);
		
		if (result == null) {
			logger.e("decodeReqPart decodeNullTerminatedPacket FAILED");
			return null;
		}
		
		if (result.getBlobId() == null) {
			logger.e("decodeReqPart missing ID");
			return null;
		}
		
		return result;
	}
	
	/**
	 * Reads network id, sequence and result in the order encodeRsp writes them after the opcode.
	 * An unknown result code or any decode exception gives null.
	 */
	public static Rsp decodeRsp(Decoder decoder) {
		try {
			int wifiId = decoder.uint8();
			int sequence = decoder.uint8();
			int connectResultCode = decoder.uint8();
			
			BoltWifi.BConnectResult connectResult = BoltWifi.BConnectResult.fromCode(connectResultCode);
			if (connectResult == null) {
				logger.e("decodeRsp invalid connectResultCode", connectResultCode);
				return null;
			}
			
			return new Rsp(wifiId, sequence, connectResult);
		} catch (Exception e) {
			logger.e("decodeRsp Exception", e.getMessage());e.printStackTrace();
			return null;
		}
	}

	/**
	 * Example: a password becomes its encoded bytes followed by one 0 byte. The first and last
	 * opcodes passed to BlobUtils are both CONNECT, so the final part is not marked by a different
	 * opcode.
	 */
	public static Array<byte[]> encodeReqParts(int blobId, String password, int packetSize) {
		Encoder encoder = new Encoder();
		encoder.bytes(password.getBytes());
		encoder.uint8(0);
		byte[] blobToSend = encoder.toByteArray();
        return BlobUtils.encodeBlobToPackets(blobToSend, blobId, 0, OpCode.CONNECT.getCode(), OpCode.CONNECT.getCode(), packetSize);
	}
	
	/**
	 * Example: wifiId 3 and sequence 7 give the CONNECT opcode, 3, 7 and then the result code,
	 * four bytes in all.
	 */
	public static byte[] encodeRsp(int wifiId, int sequence, BoltWifi.BConnectResult connectResult) {
		Encoder encoder = new Encoder();
		encoder.uint8(OpCode.CONNECT.getCode());
		encoder.uint8((byte) wifiId);
		encoder.uint8(sequence);
		encoder.uint8(connectResult.getCode());
		return encoder.toByteArray();
	}
	
	/**
	 * The network id in a decoded Req comes from the blob id, not from the blob data.
	 */
	public static class Req {
		
		private final int wifiId;
		private final String password;

		public Req(int wifiId, String password) {
			this.wifiId = wifiId;
			this.password = password;
		}
		
		public String getPassword() {
			return password;
		}
		
		public int getWifiNetworkId() {
			return wifiId;
		}

		@Override
		public String toString() {
			return "BConnectWifiPacket.Req [wifiId=" + wifiId + "]";
		}
	}
	
	/**
	 * The fields match the three bytes that follow the opcode in the response.
	 */
	public static class Rsp extends BWifiPacket {

		private final int wifiId;
		private final int sequence;
		private final BoltWifi.BConnectResult result;

		private Rsp(int wifiId, int sequence, BoltWifi.BConnectResult result) {
			super(Type.BConnectWifiPacket);
			this.wifiId = wifiId;
			this.sequence = sequence;
			this.result = result;
		}
		
		public BoltWifi.BConnectResult getResult() {
			return result;
		}
		
		public int getSequence() {
			return sequence;
		}
		
		public int getWifiNetworkId() {
			return wifiId;
		}

		@Override
		public String toString() {
			return "BConnectWifiPacket.Rsp [wifiId=" + wifiId + ", result=" + result + "]";
		}
	}
}
