/*
 * Base for subtitle decoders that reuse a fixed pool of input and output buffers. The caller takes
 * one input buffer at a time, fills it and queues it. Queued buffers wait in a priority queue
 * ordered by time. dequeueOutputBuffer decodes the waiting inputs whose time has been reached by
 * the last position set, and returns an output buffer when the subclass reports a subtitle or when
 * an end-of-stream input arrives. Output buffers come back to the pool only through their own
 * release. flush returns every input buffer to the pool.
 */
package media.decoder;

import connexion.ConnexionViewModel;

import checks.EntryFactory;

import subtitle.AutoScrollTask;
import subtitle.ChallengeStatus;
import subtitle.FavoritesOwner;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import common.AppUtils;

import app.codec.base.DecoderOutputBuffer;

public abstract class BaseDecoder implements FavoritesOwner {

    /**
     * Size of the input pool. Once all of them are held or pending, dequeueInputBuffer returns
     * null.
     */
    private static final int NUM_BUFFERS = 10;
    /**
     * While the caller holds both output buffers, dequeueOutputBuffer returns null without
     * decoding anything.
     */
    private static final int NUM_OUTPUT_BUFFERS = 2;
    public final ArrayDeque<QueuedInputBuffer> availableInputBuffers;
    public final ArrayDeque<AutoScrollTask> availableOutputBuffers;
    public final PriorityQueue<QueuedInputBuffer> pendingInputBuffers;
    /**
     * The input buffer handed out and not yet queued. There is at most one at a time.
     */
    public QueuedInputBuffer currentInputBuffer;
    public long lastPositionUs;
    /**
     * Tie-break for inputs with equal times, so they come out in the order they were queued.
     */
    public long nextSequence;

    public BaseDecoder() {
        availableInputBuffers = new ArrayDeque<>();
        for (int i = 0; i < NUM_BUFFERS; i++) {
            availableInputBuffers.add(new QueuedInputBuffer());
        }
        availableOutputBuffers = new ArrayDeque<>();
        for (int i = 0; i < NUM_OUTPUT_BUFFERS; i++) {
            // Each output buffer's owner wraps this decoder, and QueuedOutputBuffer.release
            // reaches the pool through that owner.
            ConnexionViewModel connexionViewModel = new ConnexionViewModel(this);
            QueuedOutputBuffer dataViewModel = new QueuedOutputBuffer();
            dataViewModel.owner = connexionViewModel;
            availableOutputBuffers.add(dataViewModel);
        }
        pendingInputBuffers = new PriorityQueue<>();
    }

    @Override
    public final void setPositionUs(long positionUs) {
        lastPositionUs = positionUs;
    }

    @Override
    public final ChallengeStatus dequeueInputBuffer() {
        // Fails if the previous input buffer was dequeued but never queued.
        EntryFactory.checkState(currentInputBuffer == null);
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        currentInputBuffer = availableInputBuffers.pollFirst();
        return currentInputBuffer;
    }

    @Override
    public final void queueInputBuffer(ChallengeStatus inputBuffer) {
        // Only the exact buffer last dequeued may be queued.
        EntryFactory.checkArgument(inputBuffer == currentInputBuffer);
        QueuedInputBuffer queuedInputBuffer = (QueuedInputBuffer) inputBuffer;
        // A buffer with the Integer.MIN_VALUE flag is not decoded. It is cleared and goes straight
        // back to the pool.
        if (queuedInputBuffer.getFlag(Integer.MIN_VALUE)) {
            queuedInputBuffer.clear();
            availableInputBuffers.add(queuedInputBuffer);
        } else {
            // Example: two inputs at timeUs 5000, queued one after the other, get sequence numbers
            // 0 and 1, so the first one queued is decoded first.
            queuedInputBuffer.sequenceNumber = nextSequence++;
            pendingInputBuffers.add(queuedInputBuffer);
        }
        currentInputBuffer = null;
    }

    @Override
    public void flush() {
        // Output buffers the caller still holds are not taken back here. They return only when the
        // caller releases them.
        nextSequence = 0;
        lastPositionUs = 0;
        while (!pendingInputBuffers.isEmpty()) {
            QueuedInputBuffer inputBuffer = pendingInputBuffers.poll();
            int inputBufferProcessTime = AppUtils.SDK_INT;
            inputBuffer.clear();
            availableInputBuffers.add(inputBuffer);
        }
        if (currentInputBuffer != null) {
            currentInputBuffer.clear();
            availableInputBuffers.add(currentInputBuffer);
            currentInputBuffer = null;
        }
    }

    @Override
    public AutoScrollTask dequeueOutputBuffer() {
        // Checked first, so no input is consumed when there is no output buffer to hold the
        // result.
        if (availableOutputBuffers.isEmpty()) {
            return null;
        }
        while (!pendingInputBuffers.isEmpty()) {
            QueuedInputBuffer inputBuffer = pendingInputBuffers.peek();
            int inputBufferProcessTime = AppUtils.SDK_INT;
            // The queue is ordered, so the first input past the position ends the pass. Example:
            // with lastPositionUs 2000 and pending times 1000 and 3000, only 1000 is decoded.
            if (inputBuffer.timeUs > lastPositionUs) {
                break;
            }
            inputBuffer = pendingInputBuffers.poll();
            // Flag 4, which compareTo treats as end of stream, yields an output buffer with that
            // flag and no subtitle.
            if (inputBuffer.getFlag(4)) {
                AutoScrollTask o = availableOutputBuffers.pollFirst();
                o.addFlag(4);
                inputBuffer.clear();
                availableInputBuffers.add(inputBuffer);
                return o;
            }
            decodeInputBuffer(inputBuffer);
            if (hasSubtitle()) {
                CueSubtitle ConnectionConfigKt = createSubtitle();
                AutoScrollTask connexionViewModelreturned = availableOutputBuffers.pollFirst();
                connexionViewModelreturned.timeUs = inputBuffer.timeUs;
                connexionViewModelreturned.subtitle = ConnectionConfigKt;
                // Both the output time and the subsample offset are taken from the input buffer's
                // time.
                connexionViewModelreturned.subsampleOffsetUs = inputBuffer.timeUs;
                inputBuffer.clear();
                availableInputBuffers.add(inputBuffer);
                return connexionViewModelreturned;
            }

            // A decoded input that produced no subtitle is recycled, and the loop moves on to the
            // next input that is ready.
            inputBuffer.clear();
            availableInputBuffers.add(inputBuffer);
        }
        return null;
    }

    @Override
    public void release() {
    }

    /**
     * Asked right after decodeInputBuffer on the same buffer. createSubtitle is called only when
     * this returns true.
     */
    public abstract boolean hasSubtitle();

    public abstract void decodeInputBuffer(QueuedInputBuffer inputBuffer);

    public abstract CueSubtitle createSubtitle();

    public static final class QueuedInputBuffer extends ChallengeStatus implements Comparable<QueuedInputBuffer> {

        public long sequenceNumber;

        // End-of-stream buffers sort last; others by time, then by queueing order.
        @Override
        public final int compareTo(QueuedInputBuffer byReceiveTime) {
            if (getFlag(4) != byReceiveTime.getFlag(4)) {

                return getFlag(4) ? 1 : -1;
            } else {

                // Example: times 1000 and 3000 give -2000, so this buffer sorts first. Equal times
                // fall back to the sequence numbers.
                long inputBufferProcessTime = this.timeUs - byReceiveTime.timeUs;
                if (inputBufferProcessTime == 0) {
                    inputBufferProcessTime = sequenceNumber - byReceiveTime.sequenceNumber;
                    if (inputBufferProcessTime == 0) {
                        return 0;
                    }
                }
                return inputBufferProcessTime > 0 ? 1 : -1;
            }
        }
    }

    public static final class QueuedOutputBuffer extends AutoScrollTask {

        public DecoderOutputBuffer.OutputBufferOwner<QueuedOutputBuffer> owner;

        // Returns this buffer to the owning decoder's pool.
        @Override
        public final void release() {
            // The owner must be the ConnexionViewModel set in the decoder's constructor. The
            // buffer is cleared before it goes back into the pool.
            ConnexionViewModel connexionViewModel = (ConnexionViewModel) owner;
            BaseDecoder decoder = (BaseDecoder) connexionViewModel.decoder;
            clear();
            decoder.availableOutputBuffers.add(this);
        }
    }
}
