/*
 * Contract for a buffer-based decoder: callers take an input buffer, queue it back filled, collect
 * outputs, then flush or release.
 */
package app.codec.base;

import androidx.media3.decoder.DecoderException;

import challenge.ChallengeStatus;

public interface Decoder2<I, O, E extends DecoderException> {
    O dequeueOutputBuffer();

    void queueInputBuffer(ChallengeStatus buffer);

    void flush();

    void release();

    I dequeueInputBuffer();
}
