/*
 * Runs decoding on its own background thread and passes buffers between the caller and that worker
 * through two pools and two queues guarded by one lock. The caller takes an input buffer with
 * dequeueInputBuffer, fills it and hands it back with queueInputBuffer. decodeLoop then pairs the
 * oldest queued input with a free output buffer and calls the subclass's decode outside the lock.
 * It queues the result for dequeueOutputBuffer and returns the input to its pool, and the caller
 * gives outputs back through releaseOutputBuffer. A decode failure is stored and rethrown by the
 * next caller-facing call, flush discards pending work and marks the next decode as a reset, and
 * release stops the worker and waits for it.
 */
package app.codec.base;

import androidx.media3.decoder.DecoderException;
import androidx.media3.decoder.DecoderInputBuffer;

import challenge.ChallengeStatus;

import java.util.ArrayDeque;

import util.Checks;

public abstract class SimpleDecoder<I extends DecoderInputBuffer, O extends DecoderOutputBuffer, E extends DecoderException> implements Decoder2 {
    public final Object lock = new Object();
    /**
     * Queued inputs wait here in FIFO order for the worker; finished outputs wait in
     * queuedOutputBuffers for dequeueOutputBuffer.
     */
    public final ArrayDeque<I> queuedInputBuffers = new ArrayDeque<>();
    public final ArrayDeque<O> queuedOutputBuffers = new ArrayDeque<>();
    /**
     * Both pools work as stacks: slots below the matching count hold free buffers, and buffers are
     * taken from and returned to the top.
     */
    public final I[] availableInputBuffers;
    public final O[] availableOutputBuffers;
    public final Thread decodeThread;

    /**
     * The one input buffer the caller currently holds, or null; at most one may be out at a time.
     */
    public I inputBuffer;

    public int availableInputBufferCount;
    public int availableOutputBufferCount;
    /**
     * Set by the worker when decode fails; once set, dequeueInputBuffer, queueInputBuffer and
     * dequeueOutputBuffer rethrow it.
     */
    public E exception;
    /**
     * Set by flush and cleared by the worker when it takes its next input, which it then decodes
     * with reset set to true.
     */
    public boolean flushed;
    public boolean released;

    public SimpleDecoder(I[] inputBuffers, O[] outputBuffers) {
        availableInputBuffers = inputBuffers;
        availableInputBufferCount = inputBuffers.length;
        for (int i = 0; i < availableInputBufferCount; i++) availableInputBuffers[i] = createInputBuffer();
        availableOutputBuffers = outputBuffers;
        availableOutputBufferCount = outputBuffers.length;
        for (int i = 0; i < availableOutputBufferCount; i++) availableOutputBuffers[i] = createOutputBuffer();
        decodeThread = new Thread("ExoPlayer:SimpleDecoder") {
            @Override
            public void run() {
                try {
                    while (decodeLoop()) {
                        // Do nothing.
                    }
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        // Started only after both pools are filled, so the worker never sees a partly built pool.
        decodeThread.start();
    }

    @Override
    public final I dequeueInputBuffer() {
        synchronized (lock) {
            if (exception != null) throw sneakyThrow(exception);

            // A second dequeue without a queueInputBuffer in between fails here; a null return
            // from an empty pool leaves nothing held, so the next dequeue passes.
            Checks.checkState(inputBuffer == null);

            I inputBuffer;
            if (availableInputBufferCount == 0) {
                inputBuffer = null;
            } else {
                inputBuffer = availableInputBuffers[--availableInputBufferCount];
            }

            this.inputBuffer = inputBuffer;
            return inputBuffer;
        }
    }

    @Override
    public final void queueInputBuffer(ChallengeStatus buffer) {
        queueInputBuffer((I) buffer);
    }

    public final void queueInputBuffer(I inputBuffer) {
        synchronized (lock) {
            if (exception != null) {
                throw sneakyThrow(exception);
            }
            // Only the exact buffer that was handed out may be queued; clearing inputBuffer
            // afterwards lets the next dequeue pass its check.
            Checks.checkArgument(inputBuffer == this.inputBuffer);
            queuedInputBuffers.addLast(inputBuffer);
            maybeNotifyDecodeLoop();
            this.inputBuffer = null;
        }
    }

    @Override
    public final O dequeueOutputBuffer() {
        synchronized (lock) {
            if (exception != null) {
                throw sneakyThrow(exception);
            }
            if (queuedOutputBuffers.isEmpty()) {
                return null;
            }
            // Outputs come back in the order they were decoded; null means nothing is ready yet.
            return queuedOutputBuffers.removeFirst();
        }
    }

    public final void releaseOutputBuffer(O outputBuffer) {
        synchronized (lock) {
            // Reset wipes flags and timeUs so the buffer is blank when the worker reuses it;
            // returning it may also wake a worker that was waiting for a free output.
            outputBuffer.reset();
            availableOutputBuffers[availableOutputBufferCount++] = outputBuffer;
            maybeNotifyDecodeLoop();
        }
    }

    @Override
    public final void flush() {
        synchronized (lock) {
            // A buffer the worker is decoding right now is not touched here; this flag makes the
            // worker recycle that output when it finishes.
            flushed = true;
            if (inputBuffer != null) {
                inputBuffer.clear();
                availableInputBuffers[availableInputBufferCount++] = inputBuffer;
                inputBuffer = null;
            }
            while (!queuedInputBuffers.isEmpty()) {
                I inputBuffer = queuedInputBuffers.removeFirst();
                inputBuffer.clear();
                availableInputBuffers[availableInputBufferCount++] = inputBuffer;
            }
            while (!queuedOutputBuffers.isEmpty()) {
                queuedOutputBuffers.removeFirst().recycle();
            }
        }
    }

    @Override
    public final void release() {
        synchronized (lock) {
            released = true;
            // In this class only decodeLoop waits on lock, so a single notify is enough to wake
            // the worker.
            lock.notify();
        }
        try {
            // The join happens outside the lock, because the worker needs the lock to see released
            // and leave its loop.
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean canDecodeBuffer() {
        // Decoding needs both a queued input and a free output; if either is missing, the worker
        // keeps waiting.
        return !queuedInputBuffers.isEmpty() && availableOutputBufferCount > 0;
    }

    private void maybeNotifyDecodeLoop() {
        if (canDecodeBuffer()) lock.notify();
    }

    public final boolean decodeLoop() throws InterruptedException {
        I inputBuffer;
        O outputBuffer;
        boolean resetDecoder;

        // The wait loop rechecks after every wake-up, so a notify with nothing to do only sends
        // the worker back to waiting.
        synchronized (lock) {
            while (!released && !canDecodeBuffer()) lock.wait();
            if (released) return false;

            inputBuffer = queuedInputBuffers.removeFirst();
            outputBuffer = availableOutputBuffers[--availableOutputBufferCount];
            // Reading and clearing flushed together makes one flush apply reset to exactly one
            // later decode.
            resetDecoder = flushed;
            flushed = false;
        }

        // An input carrying flag 4 skips decode entirely and only marks the output with flag 4.
        if (inputBuffer.getFlag(4)) {
            outputBuffer.addFlag(4);
        } else {
            outputBuffer.timeUs = inputBuffer.timeUs;
            // Blocks until no caller is inside a lock block before flags are copied and decode
            // starts.
            awaitLock();
            if (inputBuffer.getFlag(Integer.MIN_VALUE)) {
                outputBuffer.addFlag(Integer.MIN_VALUE);
            }
            if (inputBuffer.getFlag(134217728)) {
                outputBuffer.addFlag(134217728);
            }
            E exception;
            try {
                // decode runs outside the lock so the caller can queue and dequeue meanwhile; a
                // non-null result means it failed.
                exception = decode(inputBuffer, outputBuffer, resetDecoder);
            } catch (RuntimeException e) {
                // Unchecked errors are turned into the subclass's exception type, so they reach
                // the caller the same way as a returned failure.
                exception = createUnexpectedDecodeException(e);
            } catch (OutOfMemoryError e) {
                exception = createUnexpectedDecodeException(e);
            }
            if (exception != null) {
                synchronized (lock) {
                    this.exception = exception;
                }
                // Returning false ends the worker thread; later caller-facing calls rethrow the
                // stored exception.
                return false;
            }
        }

        synchronized (lock) {
            // A flush that happened during decode means this output belongs to discarded data, so
            // it is recycled rather than queued.
            if (flushed){
                outputBuffer.recycle();
            } else {
                // awaitLock here re-enters the lock this thread already holds, so it returns at
                // once.
                if (!outputBuffer.getFlag(4))
                    awaitLock();
                // Outputs marked with Integer.MIN_VALUE are recycled and never reach
                // dequeueOutputBuffer.
                if (!outputBuffer.getFlag(Integer.MIN_VALUE)) {
                    queuedOutputBuffers.addLast(outputBuffer);
                } else {
                    outputBuffer.recycle();
                }
            }
            // Every path that reaches this point returns the input to its pool cleared.
            inputBuffer.clear();
            availableInputBuffers[availableInputBufferCount++] = inputBuffer;
        }

        return true;
    }

    public final void awaitLock() {
        // Taking and dropping the lock blocks until any thread inside a synchronized(lock) block
        // has left it.
        synchronized (lock) {

        }
    }

    public abstract I createInputBuffer();

    public abstract O createOutputBuffer();

    public abstract E decode(I inputBuffer, O outputBuffer, boolean reset);

    public abstract E createUnexpectedDecodeException(Throwable error);

    // Rethrows the stored decoder exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
