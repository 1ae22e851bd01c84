/*
 * Sends crash reports through a transport and works out the pause between sends from a fill level.
 * The fill rises while the bounded executor queue is full and decays otherwise. Each send then
 * waits backoffMs times backoffBase raised to the fill. sendEvent schedules the event with a
 * SendCallback, which completes the caller's task.
 */
package app.sender;

import android.os.SystemClock;
import android.util.Log;

import transport.Event;
import transport.Priority;
import transport.Transport;

import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tasks.TaskCompletionSource;

import settings.Settings;

import crashreport.EquipmentStepContentLambda;
import crashreport.StatefulComposableHelper;

import model.CrashlyticsReport;

public final class RateLimitedSender {

    public final double ratePerMinute;
    public final double backoffBase;
    public final long intervalMillis;
    public final Transport<CrashlyticsReport> transport;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public final StatefulComposableHelper retryCounter;
    public final long createdAtMillis;
    public final int capacity;
    public int fill;
    public long lastFillUpdateMillis;

    public RateLimitedSender(Transport<CrashlyticsReport> transport, Settings settings, StatefulComposableHelper StatefulComposableHelper) {
        double d = settings.ratePerMinute;
        // backoffStepSeconds must be positive, because computeFill divides by intervalMillis.
        long j = settings.backoffStepSeconds * 1000L;
        ratePerMinute = d;
        backoffBase = settings.backoffBase;
        intervalMillis = j;
        this.transport = transport;
        retryCounter = StatefulComposableHelper;
        createdAtMillis = SystemClock.elapsedRealtime();
        // The truncated rate per minute sets the queue capacity, so the rate must be at least 1 or
        // the ArrayBlockingQueue constructor throws.
        int i = (int) ratePerMinute;
        capacity = i;
        queue = new ArrayBlockingQueue<>(i);
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue);
        fill = 0;
        lastFillUpdateMillis = 0;
    }

    public final int computeFill() {
        // The clock starts on the first call, not at construction.
        if (lastFillUpdateMillis == 0) {
            lastFillUpdateMillis = System.currentTimeMillis();
        }
        // Counts whole intervals since the fill last changed. For example, with a 60000 ms
        // interval, 130 s elapsed, a fill of 3 and a queue that is not full, elapsed is 2 and the
        // fill becomes 1.
        int elapsed = (int) ((System.currentTimeMillis() - lastFillUpdateMillis) / intervalMillis);
        int value = queue.size() == capacity
                ? Math.min(100, fill + elapsed)
                : Math.max(0, fill - elapsed);
        // The timestamp moves only when the fill changes, so partial intervals keep adding up
        // across calls.
        if (fill != value) {
            fill = value;
            lastFillUpdateMillis = System.currentTimeMillis();
        }
        return value;
    }

    public final void sendEvent(EquipmentStepContentLambda event, TaskCompletionSource<EquipmentStepContentLambda> callback) {
        Log.isLoggable("FirebaseCrashlytics", 3);
        // Events sent within two seconds of construction make SendCallback force an immediate
        // upload and wait for it.
        boolean justStarted = SystemClock.elapsedRealtime() - createdAtMillis < 2000;
        transport.schedule(
                new Event<>(event.getReport(), Priority.HIGHEST, null),
                new SendCallback(this, callback, justStarted, event)
        );
    }

    public final class SendRunnable implements Runnable {
        public final EquipmentStepContentLambda event;
        public final TaskCompletionSource<EquipmentStepContentLambda> callback;

        public SendRunnable(EquipmentStepContentLambda event, TaskCompletionSource callback) {
            this.event = event;
            this.callback = callback;
        }

        @Override
        public final void run() {
            sendEvent(event, callback);
            retryCounter.droppedCount.set(0);
            // With 10 per minute, a backoffBase of 1.2 and a fill of 2, the delay is 6000 × 1.44 =
            // 8640 ms; it is capped at one hour.
            double backoffMs = 60000.0 / ratePerMinute;
            double pow = backoffBase;
            double delay = Math.min(3600000.0, backoffMs * Math.pow(pow, computeFill()));
            String.format(Locale.US, "%.2f", Double.valueOf(delay / 1000.0));
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                try {
                    // Sleeping holds the running thread for the whole delay; an interrupt ends it
                    // early and the interrupt flag is not restored.
                    Thread.sleep((long) delay);
                } catch (InterruptedException ignored) {
                }
                return;
            }
            try {
                Thread.sleep((long) delay);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
