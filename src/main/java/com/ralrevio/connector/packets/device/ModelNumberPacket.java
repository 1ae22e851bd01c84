/*
 * Holds the model number as text; an int model is stored in decimal form and a decoded value is
 * trimmed, with both constructors delegating to the string constructor.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ModelNumberPacket extends Packet {
	
	private final String mModelNumber;

	public ModelNumberPacket(String modelNumber) {
		super(Type.ModelNumberPacket);
		this.mModelNumber = modelNumber;
	}

	public ModelNumberPacket(int model) {
		this(String.valueOf(model));
	}

	public ModelNumberPacket(Decoder d) {
		this(d.utf8().trim());
	}

	public String getModelNumber() {
		return mModelNumber;
	}
	
	@Override
	public String toString() {
		return "ModelNumberPacket [modelNumber=" + mModelNumber + "]";
	}
	
}
