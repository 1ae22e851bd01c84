/*
 * Static helpers that turn bytes into hex text, parse colon-separated hardware addresses, numbers
 * and dotted version strings, and assemble little-endian integers from separate bytes.
 */
package com.ralrevio.common.util;

public class Convert {

	public static String byteToHexString(byte b) {		
		// The formatter treats a negative byte as unsigned, so -1 gives FF rather than a signed
		// value.
		return String.format("%02X", b);
	}

	public static String bytesToHexString(byte[] b) {
		return bytesToHexString(b, "", ",");
	}
	
	/**
	 * Prefix and separator wrap every byte, the last included, so {0x0A, 0xFF} with the defaults
	 * gives 0A,FF, and an empty array gives an empty string.
	 */
	public static String bytesToHexString(byte[] b, String prefix, String sep) {
		if (b == null)
			return "null";
		
		final StringBuilder builder = new StringBuilder();
		
		for (byte x : b) {
			builder.append(prefix)
				   .append(byteToHexString(x))
				   .append(sep);
		}
		
		return builder.toString();
	}
	
	/**
	 * Reads exactly the first six hex parts; any further parts are ignored, and a part above 7F
	 * wraps to a negative byte.
	 */
	public static byte[] machAddressToBytes(String address) {
		String[] parts = address.split(":");

		byte[] result = new byte[6];
		
		for (int i = 0; i < 6; i++) {
			result[i] = Integer.valueOf(Integer.parseInt(parts[i], 16)).byteValue();
		}

		return result;
	}
	
	public static Double toDouble(String s) {
		try {
			// Commas become dots, so 3,5 parses as 3.5.
			return Double.parseDouble(s.replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	public static Number toNumber(String s) {
		return toDouble(s);
	}
	
	public static int toInt(String s, int defVal) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return defVal;
		}
	}
	
	public static Integer toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	public static Long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	public static Integer versionStrToInt(String s) {
		if (s == null)
			return null;
		
		final String[] split = s.split("\\.");
		
		int rval = 0;
		
		// Walks parts from last to first, weighting each by 1000 per place: 1.2.3 gives 3 + 2*1000
		// + 1*1000000 = 1002003; any non-numeric part returns null.
		for (int i = split.length - 1; i >= 0; i--) {			
			int multiplier = split.length - i - 1;
			
			try {
				rval = (int) (Integer.parseInt(split[i]) * Math.pow(1000, multiplier) + rval);
			} catch (Exception e) {
				return null;
			}
		}
		
		return rval;
	}
	
	// Deprecated byte decoding helpers

	@Deprecated
	public static long decode3Bytes(byte byte1, byte byte2, byte byte3) {
		long final_value;

		// Little-endian: byte1 is least significant and each byte is masked to 0..255 by
		// decode1Byte before shifting, so bytes 01 02 03 give 0x030201.
		final_value = Convert.decode1Byte(byte1) 
				+ ((long) Convert.decode1Byte(byte2) << 8)
				+ ((long) Convert.decode1Byte(byte3) << 16);

		return final_value;
	}

	@Deprecated
	public static long decode4Bytes(byte byte1, byte byte2, byte byte3, byte byte4) {
		long final_value;

		final_value = Convert.decode1Byte(byte1) 
				+ ((long) Convert.decode1Byte(byte2) << 8)
				+ ((long) Convert.decode1Byte(byte3) << 16) 
				+ ((long) Convert.decode1Byte(byte4) << 24);

		return final_value;
	}

	@Deprecated
	public static int decode2Bytes(byte byte1, byte byte2) {
		int final_value;

		final_value = Convert.decode1Byte(byte1) 
				+     ((int)  Convert.decode1Byte(byte2) << 8);

		return final_value;
	}

	@Deprecated
	public static int decode1Byte(byte byte1) {
		// unsigned char
		return (byte1 & 0xFF);
	}
}
