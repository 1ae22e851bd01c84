/*
 * Asks the transport runtime to upload the sender's pending events at highest priority, then
 * releases a latch so that SendCallback can stop waiting.
 */
package app.sender;

import android.database.SQLException;
import android.util.Log;

import transport.Priority;
import transport.Transport;

import transportruntime.TransportImpl;
import transportruntime.TransportRuntime;

import java.util.concurrent.CountDownLatch;

import logging.Logging;

public final class ForcedSendTask implements Runnable {

    public final RateLimitedSender sender;
    public final CountDownLatch doneLatch;

    public ForcedSendTask(RateLimitedSender sender, CountDownLatch doneLatch) {
        this.sender = sender;
        this.doneLatch = doneLatch;
    }

    @Override
    public final void run() {
        try {
            Transport transport = sender.transport;
            // Only a TransportImpl exposes the context the uploader needs; any other transport
            // skips the upload.
            if (transport instanceof TransportImpl) {
                TransportRuntime.getInstance().uploader.logAndUpdateState(((TransportImpl) transport).transportContext.withPriority(Priority.HIGHEST), 1);
            } else {
                if (Log.isLoggable(Logging.getTag("ForcedSender"), 5)) {
                    String.format("Expected instance of `TransportImpl`, got `%s`.", new Object[]{transport});
                }
            }
        } catch (SQLException unused) {
        }
        // Reached after success or a swallowed SQLException. Any other exception skips this line,
        // and the waiting thread then falls back on its two-second timeout.
        doneLatch.countDown();
    }
}
