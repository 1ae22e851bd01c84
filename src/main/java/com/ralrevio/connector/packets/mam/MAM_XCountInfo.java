/*
 * Parses the counting-activity block of a motion packet. The low four bits of a flag byte each
 * announce one optional field, read in this order: moving time, correct-position time and
 * incorrect-position time (two bytes each), then a one-byte device orientation code. A missing
 * time becomes -1 and a missing orientation becomes null.
 */
package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.capabilities.XMotion;

public class MAM_XCountInfo extends MAM_ActivityInfo {
		
	private final int						accumMovingTime_1024s;
	private final int						accumCorrectPosTime_1024s;
	private final int						accumIncorrectPosTime_1024s;
	private final XMotion.DeviceOrientation	deviceOrientation;
	
	public MAM_XCountInfo(ActivityType activityType, Decoder decoder) {
		super(activityType);

		int flags1 = decoder.uint8();
		// Each call tests one bit mask; bits above 0x08 are ignored and consume no bytes.
		boolean hasMovingTime = Decode.flagSet(flags1, 0x00000001);
		boolean hasCorrPostTime = Decode.flagSet(flags1, 0x00000002);
		boolean hasIncorrPostTime = Decode.flagSet(flags1, 0x00000004);
		boolean hasDeviceOrientation = Decode.flagSet(flags1, 0x00000008);
		
		if (hasMovingTime) {
			accumMovingTime_1024s = decoder.uint16();
		} else {
			accumMovingTime_1024s = -1;
		}
		if (hasCorrPostTime) {
			accumCorrectPosTime_1024s = decoder.uint16();
		} else {
			accumCorrectPosTime_1024s = -1;
		}
		if (hasIncorrPostTime) {
			accumIncorrectPosTime_1024s = decoder.uint16();
		} else {
			accumIncorrectPosTime_1024s = -1;
		}
		if (hasDeviceOrientation) {
			deviceOrientation = XMotion.DeviceOrientation.fromCode(decoder.uint8());
		} else {
			deviceOrientation = null;
		}
	}
	
	public int getAccumCorrectPosTime_1024s() {
		return accumCorrectPosTime_1024s;
	}
	
	public int getAccumIncorrectPosTime_1024s() {
		return accumIncorrectPosTime_1024s;
	}
	
	public int getAccumMovingTime_1024s() {
		return accumMovingTime_1024s;
	}

	public XMotion.DeviceOrientation getDeviceOrientation() {
		return deviceOrientation;
	}
	
	/**
	 * Presence is derived from the stored value, not a kept flag: decoded times are unsigned
	 * 16-bit and never negative, so only the -1 default fails this test.
	 */
	public boolean hasAccumCorrectPosTime() {
		return accumCorrectPosTime_1024s >= 0;
	}

	public boolean hasAccumIncorrectPosTime() {
		return accumIncorrectPosTime_1024s >= 0;
	}

	public boolean hasAccumMovingTime() {
		return accumMovingTime_1024s >= 0;
	}

	/**
	 * The orientation is an object, so null rather than -1 marks its absence.
	 */
	public boolean hasDeviceOrientation() {
		return deviceOrientation != null;
	}
	
	@Override
	public String toString() {
		return "MAM_XCountInfo [accumMovingTime_1024s=" + accumMovingTime_1024s
				+ ", accumCorrectPosTime_1024s=" + accumCorrectPosTime_1024s
				+ ", accumIncorrectPosTime_1024s=" + accumIncorrectPosTime_1024s
				+ ", deviceOrientation=" + deviceOrientation + "]";
	}
}
