/*
 * Reads typed values one after another from a byte array, using a cursor (mPosition) that each
 * read moves forward by the number of bytes it uses. Values must therefore be read in the same
 * order they were written, for example by Encoder. Fixed-width reads pass their bytes to Decode in
 * stream order. Composite reads such as stringWithLen, uint16_listWithLen and the time methods are
 * built on those primitives. reset rewinds the cursor or swaps in a new buffer, and a static
 * counter logs a warning at every hundredth construction.
 */
package com.ralrevio.common.codecs;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class Decoder {
	private static final String TAG = "Decoder";
	
	private static final AtomicLong INSTANCE_COUNTER = new AtomicLong(0);
	
	private byte[] mData;
	private int mPosition = 0;
	
    public Decoder(final byte[] data) {
    	mData = data;
    	long counter = INSTANCE_COUNTER.incrementAndGet();
    	if ((counter % 100) == 0) {
    		Log.w(TAG, "Decoder", counter, "instances");
    	}
    }
    
    /**
     * Only a byte of exactly 1 decodes as true; 0, 2 and 0xFF all decode as false.
     */
    public boolean bool() {
    	return uint8() == 1;
    }
    
	public byte[] bytes(int len) {
    	if (len < 0) {
    		throw new IllegalArgumentException("Invalid length " + len);
    	} else {
    		// If fewer than len bytes remain, copyOfRange pads the result with zeros and the
    		// cursor still moves by len. A start index beyond the array length throws.
    		byte[] bytes = Arrays.copyOfRange(mData, mPosition, mPosition+len);
    		mPosition += len;
    		return bytes;
    	}
    }

	@Deprecated
    public byte[] copyCmdRsp() {
    	return Arrays.copyOfRange(mData, 1, mData.length);
    }

    public byte[] copyRange(int start, int end) {
    	return Arrays.copyOfRange(mData, start, end);
    }
    
    public byte[] copyRemaining() {
		return Arrays.copyOfRange(mData, mPosition, mData.length);
    }
    
    @Deprecated
    public byte[] data() {
    	return mData;
    }
    
    /**
     * Reads eight bytes through sint64 and reinterprets their bits as an IEEE 754 double,
     * mirroring Encoder.double_, which writes doubleToLongBits through sint64.
     */
    public double double_() {
    	long long_ = sint64();
    	double double_ = Double.longBitsToDouble(long_);
    	return double_;
    }

	@Deprecated
    public byte first() {
		return mData[0];
    }
    
	public boolean[] flags() {
		byte b = (byte) uint8();
		return Decode.flags(new byte[] { b });
	}
    
    public float float4() {
    	return Decode.float4_LE(bytes(4));
    }
    
    /**
     * Consumes one byte and returns it only if it equals one of the allowed codes; format(1, 2)
     * over byte 2 returns 2. The byte stays consumed when UnexpectedFormatError is thrown, and an
     * empty formats list always throws.
     */
    public int format(int... formats) throws UnexpectedFormatError {
    	int format = uint8();

    	for (int possibleFormat : formats) {
			if (format == possibleFormat) {
				return format;
			}
		}
    	
    	throw new UnexpectedFormatError(format);
    }
    
	public byte last() {
		return mData[mData.length-1];
    }
    
    public long long_() {
    	return sint64();
    }
    
	public int position() {
    	return mPosition;
    }
    
    public int remaining() {
    	return mData.length - mPosition;
    }
    
    public void reset() {
    	mPosition = 0;
    }
    
    public void reset(byte[] data) {
    	mData = data;
    	mPosition = 0;
    }
    
    public int sint16() {
    	// The cursor advances only after every byte has been indexed, so a short buffer throws
    	// ArrayIndexOutOfBoundsException with the position unchanged. The other multi-byte readers
    	// behave the same way.
    	int int_ = Decode.sint16(mData[mPosition+0], mData[mPosition+1]);
    	mPosition += 2;
    	return int_;
    }
    
    public int sint24() {
    	int int_ = Decode.sint24(mData[mPosition+0], mData[mPosition+1], mData[mPosition+2]);
    	mPosition += 3;
    	return int_;
    }
    
    public int sint32() {
    	int int_ = Decode.sint32(mData[mPosition+0], mData[mPosition+1], mData[mPosition+2], mData[mPosition+3]);
    	mPosition += 4;
    	return int_;
    }
    
    public long sint64() {
    	long long_ = Decode.sint64(mData[mPosition+0], mData[mPosition+1], mData[mPosition+2], mData[mPosition+3], mData[mPosition+4], mData[mPosition+5], mData[mPosition+6], mData[mPosition+7]);
    	mPosition += 8;
    	return long_;
    }
    
    public int sint8() {
    	return Decode.sint8(mData[mPosition++]);
    }
    
    /**
     * One length byte (0..255) comes before the string bytes, which are decoded with the platform
     * default charset, as written by Encoder.stringWithLen.
     */
    public String stringWithLen() {
    	int len = uint8();
    	byte[] bytes = bytes(len);
    	String string = new String(bytes);
    	return string;
    }
    
    public String stringWithNull() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
    	// Stops at the first zero byte or at the end of the buffer. For bytes 'A','B',0,'C' from
    	// position 0 this returns "AB" and leaves the cursor at 3; a buffer with no zero byte
    	// returns everything that remains.
    	while (mPosition < mData.length && mData[mPosition] != 0x00) {
    		baos.write(mData[mPosition++]);
    	}
    	
    	// skip the null terminator
    	if (mPosition < mData.length) {
    		mPosition++;
    	}
    	
    	byte[] bytes = baos.toByteArray();
    	String string = new String(bytes);
    	return string;
    }
    
	/**
	 * The time readers use fixed widths: six bytes of milliseconds here, four bytes of seconds in
	 * timeInstantSec32, and three bytes of seconds in timePeriodSec24. These match the Encoder
	 * writers of the same names.
	 */
	public TimeInstant timeInstantMs48() {
		return TimeInstant.fromMs(uint48());
	}

	public TimeInstant timeInstantSec32() {
		return TimeInstant.fromSecondsSinceRef(uint32());
	}

	public TimePeriod timePeriodSec24() {
		return TimePeriod.fromSeconds(uint24());
	}
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder();
    	sb.append("Decoder [");
    	sb.append("len=").append(mData.length);
    	sb.append(" pos=").append(mPosition);
    	sb.append("]");
    	return sb.toString();
    }
    
    public int uint16() {
    	int int_ = Decode.uint16(mData[mPosition+0], mData[mPosition+1]);
    	mPosition += 2;
    	return int_;
    }
    
    /**
     * Reads len consecutive two-byte values with no count prefix; a len of zero or less gives an
     * empty list.
     */
    public List<Integer> uint16_listNoLen(int len) {
    	List<Integer> list = new ArrayList<Integer>();
    	for (int i = 0; i < len; i++) {
			list.add(uint16());
		}
    	return list;
    }
    
    /**
     * The count is itself a two-byte value read before the items, matching
     * Encoder.uint16_listWithLen.
     */
    public List<Integer> uint16_listWithLen() {
    	int len = uint16();
    	return uint16_listNoLen(len);
    }
    
    public int uint24() {
    	int int_ = Decode.uint24(mData[mPosition+0], mData[mPosition+1], mData[mPosition+2]);
    	mPosition += 3;
    	return int_;
    }
    
    public long uint32() {
    	long long_ = Decode.uint32(mData[mPosition+0], mData[mPosition+1], mData[mPosition+2], mData[mPosition+3]);
    	mPosition += 4;
    	return long_;
    }
    
    public long uint48() {
    	long long_ = Decode.uint48(mData[mPosition+0], mData[mPosition+1], mData[mPosition+2], mData[mPosition+3], mData[mPosition+4], mData[mPosition+5]);
    	mPosition += 6;
    	return long_;
    }
    
    public int uint8() {
    	return Decode.uint8(mData[mPosition++]);
    }
    
    /**
     * Decodes the entire buffer as UTF-8; it ignores the cursor and does not move it.
     */
    public String utf8() {
    	return new String(mData, Charset.forName("UTF-8"));
    }
    
    /**
     * Expands each byte into eight booleans, least significant bit first, so n bytes give 8n
     * entries. For example, 0x05 gives true,false,true,false,false,false,false,false. Sign
     * extension of the byte does not matter because each mask isolates a single bit.
     */
    public static boolean[] flags(byte[] bytes) {
		boolean[] flags = new boolean[bytes.length * 8];
		int i = 0;
		
		for (byte b : bytes) {
			flags[i++] = (b & 0x01) > 0;
			flags[i++] = (b & 0x02) > 0;
			flags[i++] = (b & 0x04) > 0;
			flags[i++] = (b & 0x08) > 0;
			flags[i++] = (b & 0x10) > 0;
			flags[i++] = (b & 0x20) > 0;
			flags[i++] = (b & 0x40) > 0;
			flags[i++] = (b & 0x80) > 0;
		}
		
		return flags;
	}
	
	public static class UnexpectedFormatError extends Exception {
		public UnexpectedFormatError(int format) {
			super("Unexpected format " + format);
		}
	}
	
	public static class EnumDecodingError extends Exception {
		public EnumDecodingError(String name, int value) {
			super("Failed to decode " + name + " from code " + value);
		}
	}

}
