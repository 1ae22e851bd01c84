/*
 * Collects telemetry events in two slots, a normal one and a priority one, and hands the sending
 * to a task executor. Appending marks a slot as holding data and queues a SlotFlushTask unless one
 * is already waiting. That task clears the mark, drains the slot and sends its events with the
 * slot's priority flag. A marked pendingId is sent separately by FlushTask.
 */
package app.telemetry;

import config.ClientConfig;
import crashreport.TaskExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class TelemetryBuffer {
    public final class BufferSlot {
        public final boolean priority;
        public final AtomicMarkableReference<EventBuffer> buffer;
        public final AtomicReference<Callable<Void>> pendingFlush = new AtomicReference<>(null);
        final TelemetryBuffer owner = TelemetryBuffer.this;

        public BufferSlot(boolean priority) {
            this.priority = priority;
            // The priority slot gets room for 8192, the normal one 1024.
            final int capacity = priority ? 8192 : 1024;
            final EventBuffer eventBuffer = new EventBuffer(capacity);
            buffer = new AtomicMarkableReference<>(eventBuffer, false);
        }

        public final boolean append(String tag, String data) {
            synchronized (this) {
                // A refused add returns false without marking the slot or queuing a flush.
                if (buffer.getReference().add(tag, data)) {
                    buffer.set(buffer.getReference(), true);
                } else {
                    return false;
                }
            }

            // Only one flush is queued at a time; a pending one picks up the new data
            final Callable<Void> flushTask = new SlotFlushTask(this);
            // A failed swap with a task already present means that task will drain this data. The
            // loop repeats only when the pending task was cleared between the swap and the check.
            while (!pendingFlush.compareAndSet(null, flushTask)) {
                if (pendingFlush.get() != null) return true;
            }
            executor.execute(flushTask);
            return true;
        }
    }

    public final TaskExecutor executor;
    public final BufferSlot normalSlot = new BufferSlot(false);
    public final BufferSlot prioritySlot = new BufferSlot(true);
    public final PendingCounter counter = new PendingCounter();
    /**
     * Marked while an id waits to be sent by FlushTask, which clears the mark but keeps the id.
     */
    public final AtomicMarkableReference<String> pendingId = new AtomicMarkableReference<>(null, false);
    public final EventSender sender;
    public String tag;

    public TelemetryBuffer(String tag, ClientConfig config, TaskExecutor executor) {
        this.tag = tag;
        sender = new EventSender(config);
        this.executor = executor;
    }

}
