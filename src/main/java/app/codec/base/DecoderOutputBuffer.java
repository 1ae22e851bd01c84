package app.codec.base;

import buffers.FlagBuffer;

/**
 * Pooled output buffer; reset clears its flags and timestamp before it is reused.
 */
public abstract class DecoderOutputBuffer extends FlagBuffer {
    public long timeUs;

    public void reset() {
        this.flags = 0;
        this.timeUs = 0;
    }

    public abstract void recycle();

    public interface OutputBufferOwner<S extends DecoderOutputBuffer> {
    }
}
