/*
 * Turns values into short readable strings for log output: Android result codes, log levels and
 * trim-memory levels become their constant names, collections, arrays and bytes are spelled out,
 * and byte counts are shown in sized units. Every method is static and independent; only
 * getSizeString uses the shared DecimalFormat. Codes that match no known constant are passed with
 * a prefix to StringFormatter.formatWithPrefix.
 */
package com.ralrevio.common.log;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;

import util.StringFormatter;

public class ToString {

    private static final String[] SIZE_UNITS = new String[] { "B", "kB", "MB", "GB", "TB" };
    /**
     * DecimalFormat is not thread-safe, so this shared instance is only used inside synchronized
     * (DF2). The pattern prints grouping separators and no fraction digits.
     */
    private static final DecimalFormat DF2 = new DecimalFormat("#,##0");


    /**
     * -1 and 0 are the values of Activity.RESULT_OK and Activity.RESULT_CANCELED.
     */
    public static String activityResultCode(int resultCode) {
        switch (resultCode) {
        case -1:
            return "RESULT_OK";
        case 0:
            return "RESULT_CANCELED";
        default:
            return StringFormatter.formatWithPrefix(resultCode, "RESULT_");
        }
    }

    /**
     * Each element is followed by a space, so [1, 2] prints as "[1 2 ]" and an empty collection
     * prints as "[]".
     */
    public static String collection(Collection<?> collection) {
        if (collection == null) {
            return "null";
        } else {
            StringBuilder builder = new StringBuilder("[");
            for (Object obj : collection) {
                builder.append(obj).append(' ');
            }
            builder.append(']');
            return builder.toString();
        }

    }

    /**
     * String is tested before CharSequence because a String is also a CharSequence. Other
     * CharSequences are returned as they are, keeping any styling. An Integer is treated as a
     * string resource id, and 0 gives an empty string. Any other type triggers Logger.assert_ and
     * returns "er".
     */
    public static CharSequence fromCharSeqOrId(Context context, Object strOrId) {
        if (strOrId instanceof String) {
            return (String) strOrId;
        } else if (strOrId instanceof CharSequence) {
            return (CharSequence) strOrId;
        } else if (strOrId instanceof Integer) {
            int id = ((Integer) strOrId).intValue();
            return (id == 0) ? "" : context.getString(id);
        } else {
            String simpleName = strOrId.getClass().getSimpleName();
            Logger.assert_("invalid type " + strOrId + " " + simpleName);
            return "er";
        }
    }

    /**
     * Works like fromCharSeqOrId but returns a String, so a CharSequence that is not a String is
     * refused with an assertion and "er" rather than converted.
     */
    public static String fromStrOrId(Context context, Object strOrId) {
        if (strOrId instanceof String) {
            return (String) strOrId;
        } else if (strOrId instanceof CharSequence) {
            Logger.assert_("wrong function, use fromCharSeqOrId()");
            return "er";
        } else if (strOrId instanceof Integer) {
            int id = ((Integer) strOrId).intValue();
            return (id == 0) ? "" : context.getString(id);
        } else {
            String simpleName = strOrId.getClass().getSimpleName();
            Logger.assert_("invalid type " + strOrId + " " + simpleName);
            return "er";
        }
    }

    public static String getSizeString(long bytes, String zeroByteStr) {
        // Zero and negative counts both get the caller's text, which also keeps Math.log10 away
        // from zero and negative input.
        if (bytes <= 0)
            return zeroByteStr;

        // digitGroups is the integer part of the log base 1024, and it picks the unit. For
        // 3,000,000 bytes, 6.48 / 3.01 gives 2.15, so 2 and "MB", and 3,000,000 / 1024^2 = 2.86
        // prints as "3 MB".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));

        synchronized (DF2) {
            double sizeDbl = (double) bytes / Math.pow(1024, digitGroups);
            return DF2.format(sizeDbl) + " " + SIZE_UNITS[digitGroups];
        }
    }

    public static String hex(byte[] bytes) {
        final StringBuilder hexStr = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte into 0..255 before formatting, so (byte) -1
            // prints "ff" instead of a sign-extended value. trim removes the last separator,
            // giving for example "0a ff".
            hexStr.append(String.format("%02x", b & 0xFF)).append(" ");
        }
        return hexStr.toString().trim();
    }

    /**
     * Compares against the android.util.Log priority constants.
     */
    public static String logLevel(int level) {
        if (level == Log.VERBOSE)
            return "VERBOSE";
        if (level == Log.DEBUG)
            return "DEBUG";
        if (level == Log.INFO)
            return "INFO";
        if (level == Log.WARN)
            return "WARN";
        if (level == Log.ERROR)
            return "ERROR";
        return StringFormatter.formatWithPrefix(level, "UNKNOWN_");
    }

    /**
     * Arrays go to Arrays.toString so their elements print instead of the array's identity.
     * Object[] also matches any reference array such as String[], but other primitive arrays such
     * as int[] fall through to toString.
     */
    public static String obj(Object obj) {
        if (obj instanceof byte[]) {
            return Arrays.toString((byte[]) obj);
        } else if (obj instanceof double[]) {
            return Arrays.toString((double[]) obj);
        } else if (obj instanceof Object[]) {
            return Arrays.toString((Object[]) obj);
        } else if (obj != null) {
            return obj.toString();
        } else {
            return "null";
        }
    }

    public static String ok(boolean ok) {
        return (ok) ? "OK" : "FAILED";
    }

    /**
     * Maps the ComponentCallbacks2 trim levels, as passed to onTrimMemory, to their constant
     * names.
     */
    public static String trimMemoryLevel(int level) {
        switch (level) {
        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            return "RUNNING_LOW";
        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
            return "RUNNING_CRITICAL";
        case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
            return "UI_HIDDEN";
        case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            return "BACKGROUND";
        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            return "RUNNING_MODERATE";
        case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            return "MODERATE";
        case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
            return "COMPLETE";
        default:
            return StringFormatter.formatWithPrefix(level, "UNKNOWN_");
        }
    }
}
