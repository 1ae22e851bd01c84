/*
 * Encodes a TimeInstant as a signed millisecond offset from a fixed reference instant, and decodes
 * such an offset back, using one reference computed in the static initialiser.
 */
package com.ralrevio.connector.util;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Time_20000102 {

    private static final String TAG = "Time_20000102";
    private static final Logger logger = new Logger(TAG);
    
    private static final long firstSundayMsSinceRef;
    
    static {
        DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        // The reference is local midnight in the JVM's default zone at class load, so an offset
        // decodes to a different instant if that zone differs between encoding and decoding.
        sdf.setTimeZone(TimeZone.getDefault());
        try {
            firstSundayMsSinceRef = sdf.parse("01/02/2000 00:00:00").getTime();
        } catch (ParseException e) {
            // Rethrown as an AssertionError, which makes class initialisation fail.
            throw new AssertionError(e.getMessage());
        }
    }
    
    public static long encode(TimeInstant timeInstant) {
        // Instants before the reference give negative offsets.
        long encodedTime = timeInstant.asMillisecondsSinceRef() - firstSundayMsSinceRef;
        logger.v("encode", encodedTime, "<<", timeInstant);
        return encodedTime;
    }

    public static TimeInstant decode(long encodedTime) {
        TimeInstant timeInstant = TimeInstant.fromMillisecondsSinceRef(firstSundayMsSinceRef + encodedTime);
        logger.v("decode", encodedTime,">>", timeInstant);
        return timeInstant;
    }
}
