/*
 * Holds the manufacturer name as text, either given directly or taken from the decoder's string
 * with surrounding whitespace trimmed; the decoding constructor delegates to the string one.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ManufacturerNamePacket extends Packet {
	
	private final String mManufacturerName;

	public ManufacturerNamePacket(String manufacturerName) {
		super(Type.ManufacturerNamePacket);
		this.mManufacturerName = manufacturerName;
	}

	public ManufacturerNamePacket(Decoder d) {
		this(d.utf8().trim());
	}

	public String getManufacturerName() {
		return mManufacturerName;
	}
	
	@Override
	public String toString() {
		return "ManufacturerNamePacket [manufacturerName=" + mManufacturerName + "]";
	}
	
}
