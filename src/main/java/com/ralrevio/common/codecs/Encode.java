/*
 * Converts numbers, UUIDs and colon-separated hex addresses into fixed-width byte arrays, and sets
 * or clears single bits. The public signed and unsigned encoders check the value against their
 * type's range and throw IllegalArgumentException outside it. They then delegate to unchecked
 * int*_LE/int*_BE helpers, which keep only the low bytes by shifting and casting. The latch_*
 * methods pass a value and its type's bounds to NumberUtils.between, and Encoder's *_latch methods
 * hand that result to the range-checked writers.
 */
package com.ralrevio.common.codecs;

import com.ralrevio.common.util.NumberUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class Encode {

	public static final int SINT8_MIN = -128;		// 0x80
	public static final int SINT8_MAX = 127;		// 0x7F
	public static final int SINT16_MIN = -32768;	// 0x8000
	public static final int SINT16_MAX = 32767;		// 0x7FFF
	/**
	 * The int literal widens to long, so these bounds compare directly with the long arguments of
	 * latch_sint32.
	 */
	public static final long SINT32_MIN = -2147483648;	// 0xFFFFFFFF80000000
	public static final long SINT32_MAX = 2147483647;	// 0x000000007FFFFFFF
	
	
	/**
	 * Works on a single byte, so bit must be 0..7. With value 0x05, setting bit 1 gives 0x07 and
	 * clearing bit 0 gives 0x04.
	 */
	public static int bit(int value, int bit, boolean setBit) {
		if ((bit < 0) || (bit > 7)) {
			throw new IllegalArgumentException(bit + "");
		} else if (setBit) {
			int mask = 0x01 << bit;
			return value | mask;
		} else {
			int mask = 0x01 << bit;
			return value & ~mask;
		}
	}
	
	
	public static byte[] float4_LE(float v) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		// ByteBuffer defaults to big-endian, so the order must be switched before putFloat.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putFloat(v);
		return buffer.array();
	}
	
	public static byte[] int16_BE(int v) {
		byte[] data = new byte[2];
		// Each cast keeps the low 8 bits of the shifted value, and no range is checked. So 0x1234
		// gives {0x12, 0x34} here and {0x34, 0x12} in int16_LE, and -1 gives {0xFF, 0xFF}.
		data[0] = (byte) (v >> 8);
		data[1] = (byte) (v >> 0);
		return data;
	}
	
	public static byte[] int16_LE(int v) {
		byte[] data = new byte[2];
		data[0] = (byte) (v >> 0);
		data[1] = (byte) (v >> 8);
		return data;
	}

	public static byte[] int24_LE(int v) {
		byte[] data = new byte[3];
		data[0] = (byte) (v >> 0);
		data[1] = (byte) (v >> 8);
		data[2] = (byte) (v >> 16);
		return data;
	}
	
	/**
	 * Takes a long so that both unsigned values up to 0xFFFFFFFF and negative signed values fit.
	 * Bits above 31 are dropped, so 4294967295 and -1 both encode as four 0xFF bytes.
	 */
	public static byte[] int32_BE(long v) {
		byte[] data = new byte[4];
		data[0] = (byte) (v >> 24);
		data[1] = (byte) (v >> 16);
		data[2] = (byte) (v >> 8);
		data[3] = (byte) (v >> 0);
		return data;
	}
	
	public static byte[] int32_LE(long v) {
		byte[] data = new byte[4];
		data[0] = (byte) (v >> 0);
		data[1] = (byte) (v >> 8);
		data[2] = (byte) (v >> 16);
		data[3] = (byte) (v >> 24);
		return data;
	}
	
	public static byte[] int48_LE(long v) {
		byte[] data = new byte[6];
		data[0] = (byte) (v >> 0);
		data[1] = (byte) (v >> 8);
		data[2] = (byte) (v >> 16);
		data[3] = (byte) (v >> 24);
		data[4] = (byte) (v >> 32);
		data[5] = (byte) (v >> 40);
		return data;
	}
	
	private static byte[] int64_LE(long v) {
		byte[] data = new byte[8];
		data[0] = (byte) (v >> 0);
		data[1] = (byte) (v >> 8);
		data[2] = (byte) (v >> 16);
		data[3] = (byte) (v >> 24);
		data[4] = (byte) (v >> 32);
		data[5] = (byte) (v >> 40);
		data[6] = (byte) (v >> 48);
		data[7] = (byte) (v >> 56);
		return data;
	}
	
	public static byte[] int8(int v) {
		byte[] data = new byte[1];
		// Keeps only the low 8 bits, so -5 becomes 0xFB and 256 becomes 0x00.
		data[0] = (byte) v;
		return data;
	}
	
	public static int latch_sint16(int i) {
		return NumberUtils.between(i, SINT16_MIN, SINT16_MAX);
	}
	
	public static long latch_sint32(long l) {
		return NumberUtils.between(l, SINT32_MIN, SINT32_MAX);
	}
	
	public static int latch_sint8(int i) {
		return NumberUtils.between(i, SINT8_MIN, SINT8_MAX);
	}
	
	public static int latch_uint16(int i) {
		return NumberUtils.between(i, 0, 0xFFFF);
	}

	public static long latch_uint32(long l) {
		return NumberUtils.between(l, 0L, 0xFFFFFFFFL);
	}

	public static int latch_uint8(int i) {
		return NumberUtils.between(i, 0, 0xFF);
	}
	
	/**
	 * Expects exactly six colon-separated hex tokens; "01:23:45:67:89:AB" gives {0x01, 0x23, 0x45,
	 * 0x67, 0x89, 0xAB}. A wrong token count returns null, and a non-hex token or a null argument
	 * also returns null through the catch.
	 */
	public static byte[] machAddress(String machAddrAsString) {
		byte [] machAddress = null;
		try {
			String[] tokens = machAddrAsString.split(":");
			if (tokens.length != 6) {
				return null;
			}
			machAddress = new byte[tokens.length];
			for (int i = 0; i < tokens.length; i++) {
			    Integer hex = Integer.parseInt(tokens[i], 16);
			    machAddress[i] = hex.byteValue(); 
			}
		} catch (Exception e) {
			return null;
		}
		return machAddress;
	}
	
	/**
	 * Mapping (–32768…32767) onto (0...65535)
	 */
	public static byte[] sint16_BE(int v) {
		// Without this check int16_BE would keep only the low 16 bits, so 40000 would come out as
		// the bytes of -25536.
		if ((v < -32768) || (v > 32767)) {
			throw new IllegalArgumentException(v + "");
		} else {
			return int16_BE(v);
		}
	}
	
	/**
	 * Mapping (–32768…32767) onto (0...65535)
	 */
	public static byte[] sint16_LE(int v) {
		if ((v < -32768) || (v > 32767)) {
			throw new IllegalArgumentException(v + "");
		} else {
			return int16_LE(v);
		}
	}
	
	/**
	 * Mapping (–2147483648…2147483647) onto (0...4294967295)
	 */
	public static byte[] sint32_BE(long v) {
		if ((v < -2147483648) || (v > 2147483647)) {
			throw new IllegalArgumentException(v + "");
		} else {
			return int32_BE(v);
		}
	}
	
	/**
	 * Mapping (–2147483648…2147483647) onto (0...4294967295)
	 */
	public static byte[] sint32_LE(long v) {
		if ((v < -2147483648) || (v > 2147483647)) {
			throw new IllegalArgumentException(v + "");
		} else {
			return int32_LE(v);
		}
	}

	/**
	 * Mapping (–9223372036854775808…9223372036854775807) onto (0...18446744073709551615)
	 */
	public static byte[] sint64_LE(long v) {
		// Every long fits in eight bytes, so no range check is needed.
		return int64_LE(v);
	}
	
	public static byte[] uint16_BE(int v) {
		if ((v < 0) || (v > 65535)) {
			throw new IllegalArgumentException(v + "");
		} else {
			return int16_BE(v);
		}
	}
	
	public static byte[] uint16_LE(int v) {
		if ((v < 0) || (v > 65535)) {
			throw new IllegalArgumentException(v + "");
		} else {
			return int16_LE(v);
		}
	}

	public static byte[] uint24_LE(int v) {
		if ((v < 0) || (v > 0xFFFFFF)) {
			throw new IllegalArgumentException(v + "");
		} else {
			return int24_LE(v);
		}
	}
	
	public static byte[] uint32_BE(long v) {
		if ((v < 0) || (v > 4294967295L)) {
			throw new IllegalArgumentException(v + "");
		} else {
			return int32_BE(v);
		}
	}
	
	public static byte[] uint32_LE(long v) {
		if ((v < 0) || (v > 4294967295L)) {
			throw new IllegalArgumentException("Value must be between 0 & 0xFFFFFFFF " + v);
		} else {
			return int32_LE(v);
		}
	}

	public static byte[] uint48_LE(long v) {
		if ((v < 0) || (v > 0xFFFFFFFFFFFFl)) {
			throw new IllegalArgumentException("Value must be between 0 & 0xFFFFFFFFFFFF " + v);
		} else {
			return int48_LE(v);
		}
	}
	
	public static byte[] uint8(int v) {
		if ((v < 0) || (v > 255)) {
			throw new IllegalArgumentException("Value must be between 0 & 0xFF " + v);
		} else {
			return int8(v);
		}
	}
	
	public static byte[] uuid(UUID uuid) {
		// ByteBuffer writes big-endian, so the 16 bytes hold the most significant half first.
		ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
		bb.putLong(uuid.getMostSignificantBits());
		bb.putLong(uuid.getLeastSignificantBits());
		return bb.array();
	}
	
	public static void bit(byte[] bytes, int bit, boolean setBit) {
		// Bits are numbered across the whole array, least significant bit first within each byte;
		// bit 10 targets bytes[1] with mask 0x04.
		int byteIndex = bit / 8;
		int offset = bit % 8;
		if (setBit) {
			byte b = 0x01;
			// For offset 7 the byte cast gives 0x80 (-128), which still ORs correctly here and
			// ANDs correctly after ~ in the clear branch.
			b = (byte) (b << offset);
			bytes[byteIndex] |= b;
		} else {
			byte b = 0x01;
			b = (byte) (b << offset);
			bytes[byteIndex] &= ~b;
		}
	}

}
