/*
 * Deferred crash-report write: captures an exception, its thread and its time, and when run writes
 * an error event under the controller's current report id.
 */
package crashreport;

import android.util.Log;

public final class UncaughtExceptionTask implements Runnable {
    public final CrashReportController controller;
    public final long timestampMillis;
    public final Throwable throwable;
    public final Thread thread;

    public UncaughtExceptionTask(CrashReportController controller, long timestampMillis, Throwable throwable, Thread thread){
        this.controller = controller;
        this.timestampMillis = timestampMillis;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public final void run() {
        CrashReportController controller = this.controller;
        CrashStateHolder stateHolder = controller.crashStateHolder;

        // Skip when a crash is already being handled
        if (stateHolder == null || !stateHolder.handlingCrash.get()) {
            // Integer division truncates, e.g. 1999 ms becomes 1 s.
            long timestampSeconds = timestampMillis / 1000L;
            String reportId = controller.currentReportId();

            // Without a current report id the event is dropped without any report.
            if (reportId == null) {
                return;
            }

            CrashReportWriter writer = controller.reportWriter;

            Log.isLoggable("FirebaseCrashlytics", 2);

            writer.writeEvent(throwable, thread, reportId, "error", timestampSeconds, false);
        }
    }
}
