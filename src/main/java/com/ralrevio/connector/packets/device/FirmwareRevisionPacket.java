/*
 * Holds a firmware revision name and which firmware side it reports, given directly or parsed from
 * a decoded string. Parsing trims the text, drops leading zeros and reads a case-insensitive ".a"
 * or ".b" suffix as the side. It then stores the name without that suffix.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.firmware.FirmwareLocation;
import com.ralrevio.connector.packets.Packet;

import java.util.Locale;

public class FirmwareRevisionPacket extends Packet {
	
	private final FirmwareLocation mFirmwareLocation;
	
	private final String mFirmwareRevisionName;
	
	public FirmwareRevisionPacket(String firmwareRevisionName) {
		super(Type.FirmwareRevisionPacket);
		// A name given directly never carries a side, so the location is always UNKNOWN here.
		this.mFirmwareLocation = FirmwareLocation.UNKNOWN;
		this.mFirmwareRevisionName = firmwareRevisionName;
	}
	
	public FirmwareLocation getCurrentFirmwareLocation() {
		return mFirmwareLocation;
	}
	
	public String getFirmwareRevisionName() {
		return mFirmwareRevisionName;
	}
	
	@Override
	public String toString() {
		return "FirmwareRevisionPacket [name=" + mFirmwareRevisionName + " location=" + mFirmwareLocation + "]";
	}

	public FirmwareRevisionPacket(Decoder d) {
		super(Type.FirmwareRevisionPacket);
		
		String str = d.utf8().trim();
		
		// Strip leading zeros
		str = str.replaceFirst("^0*", "");
		
		// Locale.US keeps lower-casing independent of the default locale. Example: "002.1.A"
		// becomes "2.1.A", which ends with ".a", so the side is A_SIDE.
		if (str.toLowerCase(Locale.US).endsWith(".a")) {
			mFirmwareLocation = FirmwareLocation.A_SIDE;
		} else if (str.toLowerCase(Locale.US).endsWith(".b")) {
			mFirmwareLocation = FirmwareLocation.B_SIDE;
		} else {
			mFirmwareLocation = FirmwareLocation.UNKNOWN;
		}
		
		// Example: "00.5.b" became ".5.b". The suffix is removed and "^\\." restores a single
		// zero, giving "0.5".
		this.mFirmwareRevisionName = str
				.replaceAll("(?i)\\.a$", "")
				.replaceAll("(?i)\\.b$", "")
				.replaceAll("^\\.", "0.")
				;
	}
	
}
