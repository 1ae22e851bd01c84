/*
 * Holds the software revision read from the decoder as trimmed text; unlike the sibling packets it
 * has no constructor that takes a value directly.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class SoftwareRevisionPacket extends Packet {
	
	private final String softwareRevision;

	public SoftwareRevisionPacket(Decoder d) {
		super(Type.SoftwareRevisionPacket);
		this.softwareRevision = d.utf8().trim();
	}

	public String getSoftwareRevision() {
		return softwareRevision;
	}
	
	@Override
	public String toString() {
		return "SoftwareRevisionPacket [softwareRevision=" + softwareRevision + "]";
	}
	
}
