package app.serial2;

import buffers.DataBuffer;

abstract public class Packet2 {
    final public DataBuffer buffer = new DataBuffer();
    public int count = 0;

    public void writeBody(DataBuffer sink) {}
    public abstract byte command();

    /**
     * Each call writes the body again into the same shared buffer and increments count. The sender
     * compares count with length().
     */
    public DataBuffer build() {
        DataBuffer sink = buffer;

        writeBody(sink);
        count++;
        return sink;
    }

    /**
     * By default a request is sent once.
     */
    public int length() {
        return 1;
    }
}
