/*
 * Parses a motion/activity packet from a Decoder whose successive reads return successive fields:
 * a flag byte, an activity type code, then optional fields whose presence each flag bit controls,
 * and finally an activity-specific block chosen by the type. Because each read advances the
 * decoder, every optional field, even a discarded one, must be consumed in wire order so the
 * trailing block starts at the right byte. Absent numeric fields are stored as -1, and
 * activityInfo stays null for types with no parser.
 */
package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet;

public class MAM_Packet extends Packet {

	private static final String TAG = "MAM_Packet";
	private static final Logger L = new Logger(TAG);
		
	// Packet data
	
	private final boolean hasMotionCountInfo;
	private final int lastMotionEventTime_1024s;
	private final int motionCount;
	private final int motionCountRollover;
	
	private final boolean hasTapDetectEventCounter;
	private final int tapDetectEventCounter;
	
	private final ActivityType activityType;
	
	private final MAM_ActivityInfo activityInfo;
	
	public MAM_Packet(Decoder decoder) {
		super(Type.MAM_Packet);
		
		// Bits 0x01 through 0x80 each mark one optional field, except 0x04, which instead selects
		// the width of the motion count.
		int flags = decoder.uint8();

		boolean flagOptNumActivityTypes = ((flags & 0x001) > 0);
		
		hasMotionCountInfo = ((flags & 0x002) > 0);
		boolean motionCount8Bit = ((flags & 0x004) > 0);
		
		hasTapDetectEventCounter = ((flags & 0x008) > 0);
		
		boolean flagOptNumStepsPart2 = ((flags & 0x010) > 0);
		boolean flagOptNumActivityTimeTotal = ((flags & 0x020) > 0);
		boolean flagOptNumFloorsClimb = ((flags & 0x040) > 0);
		boolean flagOptFloorsDecPart2 = ((flags & 0x080) > 0);
	
		// main section items
		
		int activityTypeCode = decoder.uint8();
		this.activityType = ActivityType.fromCode(activityTypeCode);

		if (flagOptNumActivityTypes) {
			decoder.uint8(); // not used
		}
		
		if (hasMotionCountInfo) {			
			// The rollover value is the largest count the chosen width can carry: 0xFF (255) for
			// one byte, 0xFFFF (65535) for two.
			if (motionCount8Bit) {
				motionCount = decoder.uint8();
				motionCountRollover = 0xFF;
			} else {
				motionCount = decoder.uint16();
				motionCountRollover = 0xFFFF;
			}
			
			lastMotionEventTime_1024s = decoder.uint16();
		} else {
			// All three motion values share the -1 marker, so callers should test
			// hasMotionCountInfo rather than the values themselves.
			motionCount = -1;
			lastMotionEventTime_1024s = -1;
			motionCountRollover = -1;
		}
		
		if (hasTapDetectEventCounter) {
			tapDetectEventCounter = decoder.uint8();
		} else {
			tapDetectEventCounter = -1;
		}

		if (flagOptNumStepsPart2) {
			decoder.uint8(); // not used
		}		
		
		if (flagOptNumActivityTimeTotal) {
			decoder.uint8(); // not used
		}
		
		if (flagOptNumFloorsClimb) {
			decoder.uint16(); // not used
		}
		
		if (flagOptFloorsDecPart2) {
			decoder.uint16(); // not used
		}
		
		MAM_ActivityInfo activityInfo = null;
		
		// Only cycling, indoor cycling, elliptical, running and X_COUNTING get a parsed block.
		// Swimming, filtered running and NONE are logged as errors and, like any unlisted type,
		// leave activityInfo null with no further bytes read.
		switch (activityType) {
			case CYCLING:
			case INDOOR_CYCLING:
				activityInfo = new MAM_CyclingInfo(activityType, decoder);
				break;
			case ELLIPTICAL:
				activityInfo = new MAM_EllipticalInfo(activityType, decoder);
				break;
			case RUNNING:
				activityInfo = new MAM_RunningInfo(activityType, decoder);
				break;
			case SWIMMING:
			case RUNNING_FILTERED:
				L.e("Unsupported activityType", activityType);
				break;
			case X_COUNTING:
				activityInfo = new MAM_XCountInfo(activityType, decoder);
				break;
			case NONE:
				L.e("Unexpected activityType", activityType);
				break;
			default:
				break;
		}
		
		this.activityInfo = activityInfo;
	}
	
	public MAM_ActivityInfo getActivityInfo() {
		return activityInfo;
	}
	
	public ActivityType getActivityType() {
		return activityType;
	}
	
	public int getLastMotionEventTime_1024s() {
		return lastMotionEventTime_1024s;
	}
	
	public int getMotionCount() {
		return motionCount;
	}
	
	public int getMotionCountRollover() {
		return motionCountRollover;
	}
	
	public int getTapDetectEventCounter() {
		return tapDetectEventCounter;
	}
	
	public boolean hasMotionCountInfo() {
		return hasMotionCountInfo;
	}
	
	public boolean hasTapDetectEventCounter() {
		return hasTapDetectEventCounter;			
	}
	
	@Override
	public String toString() {
		return "MAM_Packet [activityInfo=" + activityInfo + ", lastMotionEventTime=" + lastMotionEventTime_1024s + ", motionCount=" + motionCount
				+ ", tapDetectEventCounter=" + tapDetectEventCounter + "]";
	}

}
