/*
 * Decodes a downloaded activity session from a raw byte array into timed samples paired with the
 * given summary. decode hands the bytes to decode_orig, which checks the two header bytes, walks
 * checksummed blocks of three-byte samples, keeps only the blocks whose checksum matches, and
 * finally trims samples counted by a checksummed footer. Sample times start at the summary's start
 * time in milliseconds and step by the header interval, so the summary must carry its start time
 * before decoding. The result cannot be changed once built: the sample list is wrapped read-only,
 * and TXCP_Datum holds only final fields.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ActivityDownload.Activity;
import com.ralrevio.connector.capabilities.ActivityDownload.ActivitySample;
import com.ralrevio.connector.capabilities.ActivityDownload.ActivitySummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TXCP_Activity implements Activity {
    
    /**
     * Seed for the footer checksum. Each checksum starts at 101, adds every byte it covers, and
     * keeps the low 8 bits.
     */
    private static final int CHECKSUM_MAGIC_NUMBER = 101;
    
    /**
     * Sample count of a full block, after which a checksum byte follows. A shorter final block
     * ends when only its checksum byte remains before the footer.
     */
    private static final int NUM_ENTRIES_BETWEEN_CHECKSUMS_SESSION_RECORDING_SCHEME_0 = 50;
    
    private static final Logger L = new Logger("TXCP_Activity");
    
    private final ActivitySummary summary;
    
    private final List<ActivitySample> datums;
    
    private TXCP_Activity(ActivitySummary summary, List<ActivitySample> datums) {
        super();
        this.summary = summary;
        // The wrapper makes the list returned by getActivitySamples read-only for callers.
        this.datums = Collections.unmodifiableList(datums);
    }
    
    public static TXCP_Activity decode(ActivitySummary summary, byte[] bytes) {
        return decode_orig(summary, bytes);
    }
    
    /**
     * Expected layout: byte 0 is the scheme, and only 0 is accepted. Byte 1 is the interval in
     * seconds. Then come blocks of up to 50 three-byte samples, each followed by one checksum
     * byte. Last is a 3-byte footer holding a 16-bit discard count and its checksum. Returns null
     * on a wrong scheme or when the samples overrun the footer.
     */
    private static TXCP_Activity decode_orig(ActivitySummary summary, byte[] bytes) {
        
        int recordingScheme = Decode.uint8(bytes[0]);
        if (recordingScheme != 0) {
            L.e("decode invalid recordingScheme", recordingScheme);
            return null;
        }
        
        // Converts seconds to milliseconds, so a byte of 5 gives 5000 ms between consecutive
        // samples.
        long intervalMs = Decode.uint8(bytes[1]) * 1000;
        
        long timeMs = summary.getStartTime().asMillisecondsSinceRef();
        
        List<ActivitySample> datums = new ArrayList<>();
        
        int b = 2; // 1st two bytes are recording scheme (byte[0]) and intervalS (byte[1])
        
        // Loop through blocks of data
        while (bytes.length - b > 3) {
            // While more than the 3 footer bytes are left
            L.v("decode new block", bytes.length - b);
            
            // Uses the same seed as CHECKSUM_MAGIC_NUMBER and is reset for each block, so a
            // corrupt block cannot spoil the check of the next one.
            int checksum = 101;
            
            List<ActivitySample> blockDatums = new ArrayList<>();
            
            int blockStart = b;
            int datumPerBlockNumber = 0;
            
            while (true) {
                
                // Counts the bytes between the cursor and the footer. The last of these is the
                // current block's checksum byte.
                int bytesInBlock = bytes.length - b - 3;
                
                // A value below 1 means the three-byte samples did not end exactly one byte before
                // the footer, so the layout is broken and the whole session is rejected.
                if (bytesInBlock < 1) {
                    L.e("decode bytesLeftBeforeDataFooter in block parse < 1", bytes.length, b, bytes.length - b, bytesInBlock);
                    return null;
                }
                
                if (bytesInBlock == 1) {
                    // if only 1 byte left before checksum then data block end has been reached
                    break;
                }
                
                int flagsByte = Decode.uint8(bytes[b++]);
                int hrByte = Decode.uint8(bytes[b++]);
                int cadenceByte = Decode.uint8(bytes[b++]);
                
                // Only bit 0 of the flags byte is read, so flags of 0x01 and 0x03 both mark a
                // double tap.
                boolean doubleTap = (flagsByte & 0x01) > 0;
                
                ActivitySample datum = new TXCP_Datum(timeMs, hrByte, cadenceByte, doubleTap);
                blockDatums.add(datum);
                
                // Time advances even for samples in a block that is later dropped by a checksum
                // mismatch. This keeps later blocks at their true times instead of shifting them
                // earlier.
                timeMs += intervalMs;
                datumPerBlockNumber++;
                
                if (datumPerBlockNumber >= NUM_ENTRIES_BETWEEN_CHECKSUMS_SESSION_RECORDING_SCHEME_0) {
                    // Calculate and compare checksums
                    break;
                }
            }
            
            // Calc checksum for block
            for (int i = blockStart; i < b; ++i) {
                // Example: the seed 101 plus bytes 1, 60 and 80 gives 242. Masking after each add
                // keeps the sum within 0..255, so 101 + 200 = 301 becomes 45.
                checksum += Decode.uint8(bytes[i]);
                checksum &= 0x0FF;
            }
            
            // The cursor now sits on the block checksum. Consuming it leaves b at the next block
            // or at the footer.
            int rxChecksum = Decode.uint8(bytes[b++]);
            if (checksum == rxChecksum) {
                // Checksum is ok, add the block's datums to the datum list
                datums.addAll(blockDatums);
                L.v("decode block checksum ok");
                
            } else {
                // Checksum mismatch = don't include the data in this block
                L.e("decode block checksum error", checksum, rxChecksum);
            }
        }
        
        // Parse the last 2 bytes (discard size) followed by checksum
        int numSamplesToDiscard = Decode.uint16(bytes[bytes.length - 3], bytes[bytes.length - 2]);
        // The footer count comes from the third- and second-to-last bytes and is checked the same
        // way, as the seed plus its low and high bytes. A count of 3 therefore expects 104.
        int checksum = Decode.uint8(bytes[bytes.length - 1]);
        int staticChecksum = CHECKSUM_MAGIC_NUMBER;
        staticChecksum += (numSamplesToDiscard & 0x0FF);
        staticChecksum += ((numSamplesToDiscard >> 8) & 0x0FF);
        staticChecksum &= 0x0FF;
        if (checksum == staticChecksum) {
            L.d("decode checksum OK");
            
        } else {
            L.e("decode checksum failed", staticChecksum, checksum);
            // A failed footer check keeps all samples rather than trimming by a count that may be
            // corrupt.
            numSamplesToDiscard = 0;
        }
        
        // Lop off the requested entries
        if (numSamplesToDiscard > 0 && datums.size() > numSamplesToDiscard) {
            // Trims from the end: 120 samples with a count of 3 keeps the first 117. Copying the
            // subList detaches the result from the longer list. When the count is not smaller than
            // the sample count, nothing is trimmed.
            datums = new ArrayList<>(datums.subList(0, datums.size() - numSamplesToDiscard));
            L.i("decode discarded datums from end of session", numSamplesToDiscard);
            
        } else {
            L.i("decode not discarding datums from end of session this time");
        }
        
        L.d("decode OK SO FAR");
        
        return new TXCP_Activity(summary, datums);
    }
    
    @Override
    public List<ActivitySample> getActivitySamples() {
        return datums;
    }
    
    @Override
    public ActivitySummary getActivitySummary() {
        return summary;
    }
    
    @Override
    public String toString() {
        // Reports only the start time and the sample count, not the samples themselves.
        return "TXCP_Activity [summary=" + summary.getStartTime() + ", datums=" + datums.size() + "]";
    }
    
    /**
     * A sample holds a time in milliseconds on the same reference as the summary start time, plus
     * heart rate and cadence as unsigned bytes in the range 0..255.
     */
    public static class TXCP_Datum implements ActivitySample {
        
        private final long timeMs;
        
        private final int heartrateBpm;
        
        private final int cadenceRpm;
        
        private final boolean hasDoubleTap;
        
        public TXCP_Datum(long timeMs, int heartrateBpm, int cadenceRpm, boolean hasDoubleTap) {
            super();
            this.timeMs = timeMs;
            this.heartrateBpm = heartrateBpm;
            this.cadenceRpm = cadenceRpm;
            this.hasDoubleTap = hasDoubleTap;
        }
        
        @Override
        public int getCadenceRpm() {
            return cadenceRpm;
        }
        
        @Override
        public int getHeartrateBpm() {
            return heartrateBpm;
        }
        
        @Override
        public long getTimeMs() {
            return timeMs;
        }
        
        @Override
        public boolean hasDoubleTap() {
            return hasDoubleTap;
        }
        
        @Override
        public String toString() {
            return "Datum [timeMs=" + timeMs + ", heartrateBpm=" + heartrateBpm + ", cadenceRpm=" + cadenceRpm + ", hasDoubleTap=" +
                    hasDoubleTap + "]";
        }
        
    }
    
}
