/*
 * Sends the buffer's pending id through the sender if one is marked. Under the reference's lock it
 * takes the id and clears the mark while keeping the id, so one run handles each mark. The flush
 * call itself happens outside the lock.
 */
package app.telemetry;

import java.util.concurrent.Callable;

public final class FlushTask implements Callable<Void> {
    public final TelemetryBuffer owner;

    public FlushTask(TelemetryBuffer owner) {
        this.owner = owner;
    }

    @Override
    public final Void call() {
        final TelemetryBuffer hostBuffer = owner;
        final String[] eventToken = new String[1];
        boolean hasToken = false;
        synchronized (hostBuffer.pendingId) {
            if (hostBuffer.pendingId.isMarked()) {
                eventToken[0] = hostBuffer.pendingId.getReference();
                hostBuffer.pendingId.set(eventToken[0], false);
                hasToken = true;
            }
        }
        if (hasToken) hostBuffer.sender.flush(hostBuffer.tag, eventToken[0]);
        return null;
    }
}
