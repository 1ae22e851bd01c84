/*
 * Builds a message by appending typed values, little-endian through Encode, to an internal
 * ByteArrayOutputStream, in the order the matching Decoder methods read them back. The
 * range-checked writers throw IllegalArgumentException for out-of-range input. The *_latch
 * variants first pass the value through Encode's latch_* methods. toByteArray returns everything
 * written so far, and the encoder can keep appending afterwards.
 */
package com.ralrevio.common.codecs;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;

public class Encoder {
	private final ByteArrayOutputStream bos = new ByteArrayOutputStream();

	public void bool(boolean b) {
		uint8(b ? 1 : 0);
	}
	
	public void bytes(byte[] v) {
		// OutputStream.write(byte[]) declares IOException, so each write catches it and rethrows
		// it as an unchecked AssertionError.
		try {
			bos.write(v);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	public void double_(double d) {
		long l = Double.doubleToLongBits(d);
		sint64(l);
	}

	public void flags(
			boolean bit0, boolean bit1, boolean bit2, boolean bit3, 
			boolean bit4, boolean bit5, boolean bit6, boolean bit7) {
		// bit0 is the least significant bit, matching Decoder.flags;
		// flags(true,false,true,false,false,false,false,false) writes 0x05.
		int b = 0;
		b = Encode.bit(b, 0, bit0);
		b = Encode.bit(b, 1, bit1);
		b = Encode.bit(b, 2, bit2);
		b = Encode.bit(b, 3, bit3);
		b = Encode.bit(b, 4, bit4);
		b = Encode.bit(b, 5, bit5);
		b = Encode.bit(b, 6, bit6);
		b = Encode.bit(b, 7, bit7);
		uint8(b);
	}

	public void float4(float f) {
		byte[] bytes = Encode.float4_LE(f);
		bytes(bytes);
	}
	
	public void format(int format) {
		uint8(format);
	}
	
	/**
	 * Unlike uint8 there is no range check and only the low 8 bits are written, so sint8_latch can
	 * emit -5 as 0xFB.
	 */
	public void int8(int value) {
		try {
			byte[] uint8 = Encode.int8(value);
			bos.write(uint8);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	public int length() {
		return bos.size();
	}

	public void long_(long l) {
		sint64(l);
	}

	public void sint16(int value) {
		try {
			byte[] uint16 = Encode.sint16_LE(value);
			bos.write(uint16);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	public void sint16_latch(int value) {
		sint16(Encode.latch_sint16(value));
	}

	public void sint32(long value) {
		try {
			byte[] uint32 = Encode.sint32_LE(value);
			bos.write(uint32);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	public void sint32_latch(long value) {
		sint32(Encode.latch_sint32(value));
	}
	
	public void sint64(long value) {
		try {
			byte[] uint64 = Encode.sint64_LE(value);
			bos.write(uint64);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	public void sint8_latch(int value) {
		int8(Encode.latch_sint8(value));
	}

	public void stringWithLen(String s) {
		// The limit counts chars, but the length byte counts encoded bytes in the platform default
		// charset. A string whose encoding exceeds 255 bytes is rejected by uint8 before any byte
		// is written.
		if (s.length() > 255) {
			throw new IllegalArgumentException("Max string len is 255");
		} else {
			byte[] bytes = s.getBytes();
			uint8(bytes.length);
			try {
				bos.write(bytes);
			} catch (IOException e) {
				e.printStackTrace();
				throw new AssertionError();
			}
		}
	}
	
	/**
	 * A zero byte inside s would end the string early when Decoder.stringWithNull reads it back.
	 */
	public void stringWithNull(String s) {
		bytes(s.getBytes());
		uint8(0);
	}
	
	/**
	 * Encode the provided time-instant as milliseconds in 6 bytes.
	 */
	public void timeInstantMs48(TimeInstant ti) {
		uint48(ti.asMs());
	}
	
	/**
	 * Encode the provided time-instant as the whole number of seconds since the reference, in 4 bytes.
	 */
	public void timeInstantSec32(TimeInstant ti) {
		double secondsSinceRef = ti.asSecondsSinceRef();
		// Fractions are dropped, so 12.7 seconds encodes as 12. A negative result passes this
		// check and is then rejected by uint32 with IllegalArgumentException.
		long l = (long) Math.floor(secondsSinceRef);
		if (l > 4294967295L) {
			throw new AssertionError("Cannot encode dates after 21060702_0628 (UTC): " + ti);
		} else {
			uint32(l);
		}
	}
	
	public void timePeriodSec24(TimePeriod timePeriod) {
		double seconds = timePeriod.asSeconds();
		long l = (long) Math.floor(seconds);
		// 0xFFFFFF is 16777215 seconds, the most that three bytes hold.
		if (l > 0x00FFFFFF) {
			throw new AssertionError("Cannot encode times greater than 0xFFFFFF seconds: " + timePeriod);
		} else {
			uint24((int) l);
		}
	}

	public byte[] toByteArray() {
		// Returns a copy, so later writes don't change arrays already handed out.
		return bos.toByteArray();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Encoder [");
		sb.append(bos.size());
		sb.append("]");
		return sb.toString();
	}

	public void uint16(int value) {
		try {
			byte[] uint16 = Encode.uint16_LE(value);
			bos.write(uint16);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	public void uint16_latch(int value) {
		uint16(Encode.latch_uint16(value));
	}

	/**
	 * If an element fails its range check, the elements before it stay written. A null element
	 * throws NullPointerException on unboxing.
	 */
	public Encoder uint16_listNoLen(Collection<Integer> listOfUint16) {
		for (Integer uint16Value : listOfUint16) {
			uint16(uint16Value.intValue());
		}
		return this;
	}

	public Encoder uint16_listWithLen(Collection<Integer> listOfUint16) {
		// A count above 65535 throws here, before any element is appended.
		uint16(listOfUint16.size());
		return uint16_listNoLen(listOfUint16);
	}

	public void uint24(int v) {
		try {
			byte[] uint24 = Encode.uint24_LE(v);
			bos.write(uint24);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}

	public void uint32(long value) {
		try {
			byte[] uint32 = Encode.uint32_LE(value);
			bos.write(uint32);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	public void uint32_latch(long value) {
		uint32(Encode.latch_uint32(value));
	}

	public void uint48(long value) {
		try {
			byte[] uint48 = Encode.uint48_LE(value);
			bos.write(uint48);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	public void uint8(int value) {
		try {
			byte[] uint8 = Encode.uint8(value);
			bos.write(uint8);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AssertionError();
		}
	}
	
	public void uint8_latch(int value) {
		uint8(Encode.latch_uint8(value));
	}
}
