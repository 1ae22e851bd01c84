/*
 * Static logging helpers under one tag: only e writes, at error level, and a static debug flag is
 * stored by setDebug and read by isDebug.
 */
package fly.serialport.uart;

import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class TalreLiaLog {
    private static final String TAG = "TalreLia";

    /**
     * Starts false, as a static field default, until setDebug changes it.
     */
    static boolean isDebug;

    // Intentionally does nothing.
    public static void d(String msg) {
    }

    // Intentionally does nothing.
    public static void debugD(String msg) {
    }

    // Intentionally does nothing.
    public static void debugE(String msg) {
    }

    public static void e(final String msg) {
        Log.e( TAG, msg );
    }

    @Keep
    public static boolean isDebug() {
        return TalreLiaLog.isDebug;
    }

    @Keep
    public static void setDebug(boolean debug) {
        TalreLiaLog.isDebug = debug;
    }


}
