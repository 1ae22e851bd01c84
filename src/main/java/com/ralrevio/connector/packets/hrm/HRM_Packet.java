/*
 * Builds a heart-rate packet either from a value and timestamp or by decoding a raw payload, and
 * exposes the beats-per-minute value. In the decoded form, bit 0 of the first byte picks a
 * one-byte or two-byte reading.
 */
package com.ralrevio.connector.packets.hrm;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.connector.packets.Packet;

public class HRM_Packet extends Packet {
	
	private static final int HRM_FLAG_BYTE_OFFSET = 0;
	private static final int HRM_HEARTRATE_OFFSET = 1;
	
	// hrm
	private final int heartrateBpm;
	
	public HRM_Packet(int heartrateBpm, long timestampMs) {
		super(Type.HRM_Packet, timestampMs);
		this.heartrateBpm = heartrateBpm;
	}
	
	public HRM_Packet(byte[] payload) {
		super(Type.HRM_Packet);
		
		// When bit 0 of the flag byte is set, bytes 1 and 2 form the value; otherwise only byte 1
		// is read, limiting it to 0–255. A shorter payload throws ArrayIndexOutOfBoundsException.
		if ((payload[HRM_FLAG_BYTE_OFFSET] & 0x001) > 0) {
			this.heartrateBpm = Decode.uint16(payload[HRM_HEARTRATE_OFFSET], payload[HRM_HEARTRATE_OFFSET + 1]);	
		} else {
			this.heartrateBpm = Decode.uint8(payload[HRM_HEARTRATE_OFFSET]);
		}
		
	}
	
	public int getHeartrate() {
		return heartrateBpm;
	};
	
	@Override
	public String toString() {
		return "HRM_Packet [heartrateBpm=" + heartrateBpm + "]";
	}

}
