/*
 * Base for decoder output buffers: reset clears the inherited flags and the timestamp before
 * reuse, and each subclass decides what recycle does with a buffer.
 */
package app.codec.base;

import androidx.media3.decoder.Buffer;

public abstract class DecoderOutputBuffer extends Buffer {
    public long timeUs;

    public void reset() {
        clear();
        this.timeUs = 0;
    }

    public abstract void recycle();

    public interface OutputBufferOwner<S extends DecoderOutputBuffer> {
    }
}
