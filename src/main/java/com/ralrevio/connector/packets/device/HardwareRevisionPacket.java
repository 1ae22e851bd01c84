/*
 * Holds a hardware revision as text, built from a string, from an int written in decimal, or from
 * the trimmed string returned by the decoder; every path ends in the string constructor.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class HardwareRevisionPacket extends Packet {
	
	private final String mHardwareRevision;

	public HardwareRevisionPacket(String hardwareRevision) {
		super(Type.HardwareRevisionPacket);
		this.mHardwareRevision = hardwareRevision;
	}
	
	public HardwareRevisionPacket(int hardwareRevision) {
		this(String.valueOf(hardwareRevision));
	}

	public HardwareRevisionPacket(Decoder d) {
		this(d.utf8().trim());
	}

	public String getHardwareRevision() {
		return mHardwareRevision;
	}
	
	@Override
	public String toString() {
		return "HardwareRevisionPacket [" + mHardwareRevision + "]";
	}
	
}
