/*
 * Completes a send's task once the transport has scheduled the event. On failure the task gets the
 * exception. On success it resolves with the event, but first forces an upload and waits up to two
 * seconds if the event came within two seconds of the sender's creation.
 */
package app.sender;

import transport.TransportScheduleCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import crashreport.BackgroundExecutors;
import crashreport.EquipmentStepContentLambda;

import tasks.TaskCompletionSource;

public final class SendCallback implements TransportScheduleCallback {
    public final RateLimitedSender sender;
    public final TaskCompletionSource callback;
    /**
     * True when sendEvent ran within two seconds of the sender's creation.
     */
    public final boolean recentlySent;
    public final EquipmentStepContentLambda event;

    public SendCallback(RateLimitedSender sender, TaskCompletionSource callback,
                        boolean recentlySent, EquipmentStepContentLambda event) {
        this.sender = sender;
        this.callback = callback;
        this.recentlySent = recentlySent;
        this.event = event;
    }

    @Override
    public final void onSchedule(Exception exc) {
        RateLimitedSender sender = this.sender;
        TaskCompletionSource callback = this.callback;
        if (exc != null) {
            // The trySet methods ignore a task that is already complete rather than throwing.
            callback.trySetException(exc);
        } else {
            if (recentlySent) {
                CountDownLatch latch = new CountDownLatch(1);
                new Thread(new ForcedSendTask(sender, latch)).start();
                TimeUnit unit = TimeUnit.SECONDS;
                ExecutorService executorService = BackgroundExecutors.executor;
                // Waits up to two seconds for the forced send, restoring the interrupt flag afterwards
                boolean interrupted = false;
                try {
                    long nanos = unit.toNanos(2L);
                    long deadline = System.nanoTime() + nanos;
                    while (true) {
                        try {
                            // Each interruption shortens the next wait to the time left before the
                            // deadline; a timeout is not treated as a failure.
                            latch.await(nanos, TimeUnit.NANOSECONDS);
                            break;
                        } catch (InterruptedException unused) {
                            interrupted = true;
                            nanos = deadline - System.nanoTime();
                        }
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // The task succeeds with the event even if the forced upload did not finish in time.
            callback.trySetResult(event);
        }
    }
}
