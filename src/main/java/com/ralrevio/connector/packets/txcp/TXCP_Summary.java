/*
 * Decodes the summary of an activity session, for either a finished session or the current one, by
 * reading a Decoder in sequence. The two static factories map a format number to a Variant and
 * call the private constructor. The constructor reads a common ten-byte prefix and, for the fuller
 * variants, four more bytes. Decoding errors and unknown formats become a null result, so callers
 * must check for null.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityDownload.ActivitySummary;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.packets.Packet.PacketDecodingError;

public class TXCP_Summary implements ActivitySummary {
    
    /**
     * Selects how many fields the constructor reads. CURRENT_SESSION_0 lacks the heart rate and
     * motion count fields.
     */
    public enum Variant {
        
        SESSION_SUMMARY_0,
        CURRENT_SESSION_0,
        CURRENT_SESSION_1;
    }
    
    private final TimeInstant mStartTime;
    
    private final TimePeriod mDuration;
    
    private final Rate mAvgHeartrate;
    
    private final int mMotionCount;
    
    private final ActivityType mActivityType;
    
    /**
     * Parses "Session Summary Info" data. Can also be used to
     * parse "Current Session Info Data" By passing
     * variant as "CURRENT_SESSION_0".
     */
    private TXCP_Summary(Variant variant, Decoder decoder) throws PacketDecodingError {
        
        // Each read advances the decoder, so the order of the reads here must match the byte order
        // of the data.
        mStartTime = TimeInstant.fromSecondsSinceRef(decoder.uint32());
        mDuration = TimePeriod.fromSeconds(decoder.uint24());
        // skipped field
        decoder.uint16();
        ActivityType activityType = ActivityType.fromCode(decoder.uint8());
        // When fromCode gives null, the type falls back to RUNNING, so getActivityType never
        // returns null.
        mActivityType = activityType == null ? ActivityType.RUNNING : activityType;
        
        switch (variant) {
        case SESSION_SUMMARY_0:
        case CURRENT_SESSION_1:
            mAvgHeartrate = Rate.fromEventsPerMinute(decoder.uint8());
            
            int mcRaw = decoder.uint24();
            mMotionCount = mcRaw;
            
            break;
        
        case CURRENT_SESSION_0:
            // The missing fields are marked by a null heart rate and a motion count of -1, which
            // callers need to check for.
            mAvgHeartrate = null;
            mMotionCount = -1;
            break;
        
        // This branch lets the compiler see every final field assigned or an exception thrown on
        // each path. No current constant reaches it.
        default:
            throw new PacketDecodingError("Unexpected enum constant " + variant);
        }
        
    }
    
    /**
     * Format 0 reads the short layout and format 1 the full one. Other formats and decoding errors
     * return null.
     */
    public static TXCP_Summary decodeCurrentSessionInfo(int format, Decoder decoder) {
        switch (format) {
        case 0:
            try {
                return new TXCP_Summary(Variant.CURRENT_SESSION_0, decoder);
            } catch (PacketDecodingError e) {
                e.printStackTrace();
                return null;
            }
            
        case 1:
            try {
                return new TXCP_Summary(Variant.CURRENT_SESSION_1, decoder);
            } catch (PacketDecodingError e) {
                e.printStackTrace();
                return null;
            }
            
        default:
            return null;
        }
    }
    
    /**
     * Only format 0 is understood for finished sessions. Other formats are passed to
     * Logger.assert_ and return null.
     */
    public static TXCP_Summary decodeSessionSummaryInfo(int format, Decoder decoder) {
        switch (format) {
        case 0:
            try {
                return new TXCP_Summary(Variant.SESSION_SUMMARY_0, decoder);
            } catch (PacketDecodingError e) {
                e.printStackTrace();
                return null;
            }
            
        default:
            Logger.assert_("Unexpected session summary format " + format);
            return null;
        }
    }
    
    @Override
    public ActivityType getActivityType() {
        return mActivityType;
    }
    
    @Override
    public TimeInstant getStartTime() {
        return mStartTime;
    }
    
    @Override
    public Rate getAvgHeartrate() {
        return mAvgHeartrate;
    }
    
    @Override
    public TimePeriod getDuration() {
        return mDuration;
    }
    
    @Override
    public int getMotionCount() {
        return mMotionCount;
    }
    
    @Override
    public String toString() {
        return "TXCP_Summary [activityType=" + mActivityType + ", startTime=" + mStartTime + ", duration=" + mDuration + ", avgHeartrate=" +
                mAvgHeartrate + ", motionCount=" + mMotionCount + "]";
    }
    
}
