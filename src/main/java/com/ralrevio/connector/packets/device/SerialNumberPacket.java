/*
 * Holds the serial number as text. A long serial is converted with String.valueOf, so 42 becomes
 * "42", and the decoded form is trimmed before both reach the string constructor.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class SerialNumberPacket extends Packet {
	
	private final String mSerialNumber;
	
	public SerialNumberPacket(String serialNumber) {
		super(Type.SerialNumberPacket);
		this.mSerialNumber = serialNumber;
	}

	public SerialNumberPacket(long serial) {
		this(String.valueOf(serial));
	}
	
	public SerialNumberPacket(Decoder d) {
		this(d.utf8().trim());
	}

	public String getSerialNumber() {
		return mSerialNumber;
	}
	
	@Override
	public String toString() {
		return "SerialNumberPacket [serialNumber=" + mSerialNumber + "]";
	}
	
}
