/*
 * Requests and returns one workout statistic, chosen by workout id, data type code and averaging
 * code, for the whole workout, one lap or one interval. A request is the WORKOUT_SUMMARY_DATA
 * opcode, a uint16 id, a uint8 type, a uint8 averaging code, then uint16 lap and interval indexes
 * where 0xffff means none. A response is the same fields followed by an optional float4 value, and
 * data type 42 also appends a uint48. Req holds the decoded fields and keeps at most one index
 * set. Rsp wraps its Req and delegates every field getter to it.
 */
package com.ralrevio.connector.packets.bolt.workout;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * A Bolt workout data request/response.
 */
public class BWorkoutDataPacket extends BWorkoutPacket {

	private static final Logger L = new Logger("BWorkoutDataPacket");
	
	/**
	 * A null lapIndex or intervalIndex means absent, which is written as 0xffff on the wire.
	 */
	public static class Req extends BWorkoutDataPacket {
		
		private final int workoutId;
		private final int stdDataTypeCode;
		private final int stdAvgCode;
		private final Integer lapIndex;
		private final Integer intervalIndex;
		
		private Req(int workoutId, int stdDataTypeCode, int stdAvgCode, Integer lapIndex, Integer intervalIndex) {
			// AssertionError is an Error, so a catch (Exception) around this constructor would not
			// catch it.
			if ((lapIndex != null) && (intervalIndex != null)) {
				throw new AssertionError("lap & interval index cannot both be defined");
			}
			this.workoutId = workoutId;
			this.stdDataTypeCode = stdDataTypeCode;
			this.stdAvgCode = stdAvgCode;
			this.lapIndex = lapIndex;
			this.intervalIndex = intervalIndex;
		}
		
		public Integer getIntervalIndex() {
			return intervalIndex;
		}
		
		public Integer getLapIndex() {
			return lapIndex;
		}
		
		public int getStdAvgCode() {
			return stdAvgCode;
		}
		
		public int getStdDataTypeCode() {
			return stdDataTypeCode;
		}
		
		public int getWorkoutId() {
			return workoutId;
		}

		/**
		 * Because at most one index is set, exactly one of isInterval, isLap and isWorkout is
		 * true.
		 */
		public boolean isInterval() {
			return ((lapIndex == null) && (intervalIndex != null));
		}
		
		public boolean isLap() {
			return ((lapIndex != null) && (intervalIndex == null));
		}
		
		public boolean isWorkout() {
			return ((lapIndex == null) && (intervalIndex == null));
		}

		@Override
		public String toString() {
			return "BWorkoutDataPacket.Req [stdAvgCode=" + stdAvgCode + ", stdDataTypeCode=" + stdDataTypeCode + ", workoutId=" + workoutId + ", lapIndex="
					+ lapIndex + ", intervalIndex=" + intervalIndex + "]";
		}
		
	}
	
	/**
	 * The value is null when four or more bytes did not follow the request fields.
	 */
	public static class Rsp extends BWorkoutDataPacket {
		
		private final Req req;
		private final Double value;
		
		private Rsp(Req req, Double value) {
			this.req = req;
			this.value = value;
		}
		
		public Integer getIntervalIndex() {
			return req.getIntervalIndex();
		}
		
		public Integer getLapIndex() {
			return req.getLapIndex();
		}
		
		public int getStdAvgCode() {
			return req.getStdAvgCode();
		}
		
		public int getStdDataTypeCode() {
			return req.getStdDataTypeCode();
		}
		
		/**
		 * @return The data or null if not available
		 */
		public Double getValue() {
			return value;
		}
		
		public int getWorkoutId() {
			return req.getWorkoutId();
		}
		
		@Override
		public String toString() {
			return "BWorkoutDataPacket.Rsp [req=" + req + ", value=" + value + "]";
		}
	}
	
    public BWorkoutDataPacket() {
        super(Packet.Type.BWorkoutDataPacket);
    }

    /**
     * Reads eight bytes after the opcode and returns null on any exception, such as too few bytes.
     */
    public static Req decodeReq(Decoder decoder) {
        try {
            int workoutId = decoder.uint16();
            int stdDataTypeCode = decoder.uint8();
            int stdAvgCode = decoder.uint8();
            
            // Comparing the Integer with an int unboxes it, so a read of 0xffff becomes null and a
            // read of 3 stays 3.
            Integer lapIndex = decoder.uint16();
            if (lapIndex == 0xffff) lapIndex = null;
            
            Integer intervalIndex = decoder.uint16();
            if (intervalIndex == 0xffff) intervalIndex = null;
            
            // Checked here so the problem becomes an Exception that the catch below logs, rather
            // than the constructor's AssertionError escaping.
            if ((lapIndex != null) && (intervalIndex != null)) {
                throw new Exception("lap & interval index cannot both be defined");
            }

            return new Req(workoutId, stdDataTypeCode, stdAvgCode, lapIndex, intervalIndex);
        
        } catch (Exception e) {
            L.e("decodeReq Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

	public static Rsp decodeRsp(Decoder decoder) {
        try {
        	Req req = decodeReq(decoder);
        	if (req == null) {
        		L.e("decodeReq failed");
        		return null;
        	}
        	
        	Double value = null;
        	
        	// With fewer than four bytes left, the value stays null. Bytes beyond those read are
        	// not consumed.
        	if (decoder.remaining() >= 4) {
	            value = (double) decoder.float4();
	            // The uint48 replaces the float only for type 42 with exactly six bytes left after
	            // it. For example, with ten bytes remaining before the float, six remain after it,
	            // so the uint48 is read. With any other count, the float is kept.
	            if ((req.getStdDataTypeCode() == 42) && (decoder.remaining() == 6)) {
	            	// data type 42 also carries its value as a uint48 after the float4
	            	value = (double) decoder.uint48();
	            }
        	}
        	
            return new Rsp(req, value);
        
        } catch (Exception e) {
			L.e("decodeRsp Exception", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
	   
    /**
     * Writes nine bytes in all: a one-byte opcode, a two-byte id, two one-byte codes and two
     * two-byte indexes.
     */
    public static byte[] encodeReq(int workoutId, int stdDataTypeCode, int stdAvgCode, Integer lapIndex, Integer intervalIndex) {
		if ((lapIndex != null) && (intervalIndex != null)) {
			throw new AssertionError("lap & interval index cannot both be defined");
		}
    	
        Encoder encoder = new Encoder();
		encoder.uint8(OpCode.WORKOUT_SUMMARY_DATA.getCode());
        encoder.uint16(workoutId);
        encoder.uint8(stdDataTypeCode);
        encoder.uint8(stdAvgCode);
        // Null maps to 0xffff, which is the value decodeReq turns back into null.
        encoder.uint16((lapIndex != null) ? lapIndex : 0xffff);
        encoder.uint16((intervalIndex != null) ? intervalIndex : 0xffff);
        return encoder.toByteArray();
    }
    
    public static byte[] encodeRsp(int workoutId, int stdDataTypeCode, int stdAvgCode, Integer lapIndex, Integer intervalIndex, 
    		Double value) {
        Encoder encoder = new Encoder();
        // Reuses encodeReq, so the opcode and the check that lap and interval are not both set
        // also apply here.
        encoder.bytes(encodeReq(workoutId, stdDataTypeCode, stdAvgCode, lapIndex, intervalIndex));
        if (value != null) {
	        encoder.float4(value.floatValue());
	        // Appends six more bytes from longValue, which drops any fraction. A type 42 response
	        // is therefore 9 + 4 + 6 = 19 bytes, which leaves exactly the six bytes that decodeRsp
	        // needs after the float.
	        if (stdDataTypeCode == 42) {
	        	// data type 42 also carries its value as a uint48 after the float4
		        encoder.uint48(value.longValue());
	        }
        }
        return encoder.toByteArray();
    }
}
