/*
 * Empties one slot of a TelemetryBuffer and sends its events. Clearing pendingFlush first lets
 * appends made during the run queue a fresh task. The drain and the mark reset happen under the
 * slot's lock, and the send happens after it, only when the slot was marked.
 */
package app.telemetry;

import java.util.Map;
import java.util.concurrent.Callable;

public final class SlotFlushTask implements Callable<Void> {
    public final TelemetryBuffer.BufferSlot slot;

    public SlotFlushTask(TelemetryBuffer.BufferSlot slot) {
        this.slot = slot;
    }

    @Override
    public final Void call() {
        slot.pendingFlush.set(null);
        Map<String, String> events = null;
        synchronized (slot) {
            if (slot.buffer.isMarked()) {
                final EventBuffer localBuffer = slot.buffer.getReference();
                events = localBuffer.drain();
                slot.buffer.set(slot.buffer.getReference(), false);
            }
        }
        if (events != null) slot.owner.sender.send(slot.owner.tag, events, slot.priority);
        return null;
    }
}
