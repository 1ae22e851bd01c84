/*
 * Carries an optional pressure and temperature reading, either given directly with a timestamp or
 * decoded from a Decoder. The decoding constructor reads a flags byte first, then only the fields
 * it flags, pressure before temperature; a field that is not flagged stays null.
 */
package com.ralrevio.connector.packets.dwe;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * All temperatures are reported as degrees Celsius.
 * Pressure is reported in Pa.
 */
public class DWE_Packet extends Packet {
	
	private final Double	pressureNpM2;
	private final Double	temperatureDegC;
			
	public DWE_Packet(long systemTimeMs, Double pressureNpM2, Double temperatureDegC) {
		super(Type.DWE_Packet, systemTimeMs);
		this.pressureNpM2 = pressureNpM2;
		this.temperatureDegC = temperatureDegC;
	}
	
	public Double getPressure() {
		return pressureNpM2;
	}
			
	public Double getTemperature() {
		return temperatureDegC;
	}
	
	@Override
	public String toString() {
		return "DWE_Packet [pressure=" + pressureNpM2 + ", temperature=" + temperatureDegC + "]";
	}
	
	public DWE_Packet(Decoder decoder) {
		super(Type.DWE_Packet);
		
		final int fieldsPresent = decoder.uint8();
		// Bit 0 flags pressure and bit 1 flags temperature; all other bits are ignored.
		final boolean pressureFieldPresent = ((fieldsPresent & 0x1) > 0);
		final boolean temperatureFieldPresent = ((fieldsPresent & 0x2) > 0);
		
		if (pressureFieldPresent) {
			// Stored in hundredths: raw 10132500 becomes 101325.0.
			final int rawPressure = decoder.uint24();
			this.pressureNpM2 = rawPressure / 100d;
		} else {
			this.pressureNpM2 = null;
		}
		
		if (temperatureFieldPresent) {
			final int rawTemp = decoder.uint16();
			// This is unintuitive, but anything over 127 degrees is negative
			final int uTemp = (rawTemp > 12700) ? rawTemp - 0x6400 : rawTemp;
			this.temperatureDegC = uTemp / 100d;
		} else {
			this.temperatureDegC = null;
		}
	}
}
