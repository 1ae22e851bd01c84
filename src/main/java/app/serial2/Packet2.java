/*
 * Base outgoing packet: build writes the subclass body into one per-instance buffer and bumps
 * count, which SerialConnection compares with length() to limit sends.
 */
package app.serial2;

import okio.Buffer;

abstract public class Packet2 {
    final public Buffer buffer = new Buffer();
    public int count = 0;

    public void writeBody(Buffer sink) {}
    public abstract byte command();

    public Buffer build() {
        Buffer sink = buffer;

        writeBody(sink);
        count++;
        return sink;
    }

    public int length() {
        return 1;
    }
}
