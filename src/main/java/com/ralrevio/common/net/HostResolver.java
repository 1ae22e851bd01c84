/*
 * Resolves a host name through DNS ahead of a connection, retrying on failure. It records the
 * uptime of each success in a static map, so repeat requests for the same host within 20 seconds
 * skip the lookup. resolveHost blocks and must run on a worker thread. resolveHostSafe chooses a
 * thread based on the caller's looper and reports back through ResolveListener.
 */
package com.ralrevio.common.net;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.ThreadChecker;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class HostResolver {

    private static final Logger L = new Logger("HostResolver");

    /**
     * Maps each host name to TimePeriod.upTimeMs() at its last successful lookup. Every access is
     * synchronized on the map itself because callers run on different threads. Entries are
     * overwritten but never removed.
     */
    private static final Map<String, Long> sCache = new HashMap<>();

    private static boolean isRecentlyResolved(@NonNull String host) {
        synchronized (sCache) {
            Long upTimeMs = sCache.get(host);
            // A host counts as recent only if it has an entry and TimePeriod.upTimeHasElapsed
            // reports that 20000 ms have not yet passed since that stamp.
            return upTimeMs != null && !TimePeriod.upTimeHasElapsed(upTimeMs, 20000L);
        }
    }

    public static void resolveHost(@NonNull String host) {
        ThreadChecker.assertWorker();

        if (isRecentlyResolved(host)) {
            L.v("resolveHost", host, "resolved recently");
            return;
        }

        // Makes up to 5 lookups and sleeps 1000 ms after each failure, including the last, so a
        // host that never resolves costs about 5 seconds plus lookup time. Giving up throws
        // nothing and leaves the cache unchanged.
        int numAttempts = 0;
        while (++numAttempts <= 5) {
            try {
                InetAddress address = InetAddress.getByName(host);
                if (numAttempts == 1)
                    L.v("resolveHost", host, "resolved to", address, "on first attempt");
                else
                    L.w("resolveHost", host, "resolved to", address, "on attempt", numAttempts);
                synchronized (sCache) {
                    sCache.put(host, TimePeriod.upTimeMs());
                }
                return;
            } catch (UnknownHostException e) {
                L.w("resolveHost UnknownHostException", host, "resolution failed on attempt", numAttempts);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interruption is only printed, and the loop goes on.
                e.printStackTrace();
            }
        }
    }

    public static void resolveHostSafe(@NonNull String host, @NonNull final ResolveListener listener) {
        if (isRecentlyResolved(host)) {
            L.v("resolveHost", host, "resolved recently");
            listener.onComplete();
            return;
        }

        // On the main looper the lookup runs in an AsyncTask, and the listener is called back on
        // the main thread. On another looper thread it runs inline. With no looper, only an error
        // is logged and the listener is not called.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            L.e("resolveHostSafe no looper");
        } else if (looper.equals(Looper.getMainLooper())) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                public Void doInBackground(Void... params) {
                    resolveHost(host);
                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    listener.onComplete();
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            resolveHost(host);
            listener.onComplete();
        }
    }

    public interface ResolveListener {
        void onComplete();
    }
}
