package com.ralrevio.common.codecs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Static helpers that read values from bytes, the counterpart of Encode: the least significant
 * byte comes first.
 */
public class Decode {

	/** @return true if bit (0 to 7) of value is set. */
	public static boolean bit(int value, int bit) {
		return (value & (0x01 << bit)) != 0;
	}

	/** @return true if any bit of mask is set in flags. */
	public static boolean flagSet(int flags, int mask) {
		return (flags & mask) != 0;
	}

	/** Bit 0 of bytes[0] lands at index 0. */
	public static boolean[] flags(byte[] bytes) {
		return Decoder.flags(bytes);
	}

	public static float float4_LE(byte[] bytes) {
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getFloat();
	}

	public static int sint8(byte b0) {
		return b0;
	}

	public static int sint16(byte b0, byte b1) {
		return (short) uint16(b0, b1);
	}

	public static int sint24(byte b0, byte b1, byte b2) {
		return (uint24(b0, b1, b2) << 8) >> 8;
	}

	public static int sint32(byte b0, byte b1, byte b2, byte b3) {
		return (int) uint32(b0, b1, b2, b3);
	}

	public static long sint64(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7) {
		return uint32(b0, b1, b2, b3) | (uint32(b4, b5, b6, b7) << 32);
	}

	public static int uint8(byte b0) {
		return b0 & 0xFF;
	}

	public static int uint16(byte b0, byte b1) {
		return uint8(b0) | (uint8(b1) << 8);
	}

	public static int uint24(byte b0, byte b1, byte b2) {
		return uint16(b0, b1) | (uint8(b2) << 16);
	}

	public static long uint32(byte b0, byte b1, byte b2, byte b3) {
		return uint24(b0, b1, b2) | ((long) uint8(b3) << 24);
	}

	public static long uint48(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5) {
		return uint32(b0, b1, b2, b3) | ((long) uint16(b4, b5) << 32);
	}
}
