/*
 * Handler base with defaults that refuse every frame and claim nothing, plus helpers for
 * big-endian decoding and for posting work to the main thread.
 */
package app.serial2;

import android.os.Handler;
import android.os.Looper;

public class ResponseListener<T> {
    public boolean accepts(byte command, int length) { return false; }
    public boolean tryClaim(Packet2 pendingRequest, boolean isTimeout) { return false; }
    public void onSuccess(Packet2 request, T target) {}
    public void onResponse(Packet2 request, byte[] response, T target) {}

    /**
     * First byte is most significant: {0x01, 0x02} gives 0x0102 = 258. The 0xFF mask keeps
     * negative bytes unsigned.
     */
    public static long bytesToLong(byte ... bytes) {
        long value = 0;
        int length = bytes.length;
        for (byte b : bytes) {
            value |= (b & 0xFFL) << (8 * (length-- - 1));
        }
        return value;
    }

    public static Handler mainHandler;
    /**
     * The Handler is created lazily under the class lock, so concurrent first calls share one
     * main-looper instance.
     */
    public static void runOnMainThread(Runnable runnable) {
        synchronized (ResponseListener.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
