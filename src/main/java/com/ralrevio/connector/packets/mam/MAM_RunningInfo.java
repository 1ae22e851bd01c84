/*
 * Parses the running block that follows a motion packet's main section. It reads a flag byte and
 * then up to three optional accumulated measurements in fixed order: three jerk axes, ground
 * contact time and vertical oscillation. Each absent value is stored as -1, and the has* getters
 * report which were present.
 */
package com.ralrevio.connector.packets.mam;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

public class MAM_RunningInfo extends MAM_ActivityInfo {
	
	private final boolean	hasAccumJerk;
	private final int		accumSquaredJerkX;
	private final int		accumSquaredJerkY;
	private final int		accumSquaredJerkZ;
	
	private final boolean	hasAccumGroundContactTimeMs;
	private final int		accumGroundContactTimeMs;
	
	private final boolean	hasAccumVerticalOscillation;
	private final int		accumVerticalOscillationMm;
	
	private final boolean	isRunning;
	
	public MAM_RunningInfo(ActivityType activityType, Decoder decoder) {
		super(activityType);

		// Bits 0x01, 0x02 and 0x04 gate the optional fields and bit 0x80 is the running state;
		// bits 0x08–0x40 are not examined and consume no bytes.
		int flags1 = decoder.uint8();
		
		hasAccumJerk = 							((flags1 & 0x001) > 0);
		hasAccumGroundContactTimeMs = 			((flags1 & 0x002) > 0);
		hasAccumVerticalOscillation = 			((flags1 & 0x004) > 0);
		
		isRunning = 							((flags1 & 0x080) > 0);
		
		if (hasAccumJerk) {
			// Each axis takes three bytes, so the jerk group is nine bytes and each value reaches
			// at most 16,777,215.
			accumSquaredJerkX = decoder.uint24();
			accumSquaredJerkY = decoder.uint24();
			accumSquaredJerkZ = decoder.uint24();	
		} else {
			accumSquaredJerkX = -1;
			accumSquaredJerkY = -1;
			accumSquaredJerkZ = -1;
		}
		
		if (hasAccumGroundContactTimeMs) {
			accumGroundContactTimeMs = decoder.uint16();
		} else {
			accumGroundContactTimeMs = -1;
		}
		
		// This is read last, so a block with all three flags set spans 1 + 9 + 2 + 2 = 14 bytes.
		if (hasAccumVerticalOscillation) {
			accumVerticalOscillationMm = decoder.uint16();
		} else {
			accumVerticalOscillationMm = -1;
		}
	}
	
	public int getAccumGroundContactTimeMs() {
		return accumGroundContactTimeMs;
	}
	
	public int getAccumSquaredJerkX() {
		return accumSquaredJerkX;
	}
	
	public int getAccumSquaredJerkY() {
		return accumSquaredJerkY;
	}
	
	public int getAccumSquaredJerkZ() {
		return accumSquaredJerkZ;
	}
	
	public int getAccumVerticalOscillationMm() {
		return accumVerticalOscillationMm;
	}
	
	public boolean hasAccumGroundContactTimeMs() {
		return hasAccumGroundContactTimeMs;
	}
	
	public boolean hasAccumJerk() {
		return hasAccumJerk;
	}
	
	public boolean hasAccumVerticalOscillation() {
		return hasAccumVerticalOscillation;
	}
	
	public boolean isRunning() {
		return isRunning;
	}
	
	@Override
	public String toString() {
		return "MAM_RunningInfo [isRunning=" + isRunning + ", accumSquaredJerkX=" + accumSquaredJerkX + ", accumSquaredJerkY=" + accumSquaredJerkY
				+ ", accumSquaredJerkZ=" + accumSquaredJerkZ + ", accumGroundContactTimeMs=" + accumGroundContactTimeMs + ", accumVerticalOscillationMm="
				+ accumVerticalOscillationMm + "]";
	}

}
