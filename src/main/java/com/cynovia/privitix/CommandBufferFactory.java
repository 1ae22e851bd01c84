package com.cynovia.privitix;

import java.nio.ByteBuffer;

/** Request buffers of the console commands: the given size, starting with two header bytes. */
public final class CommandBufferFactory {
    private CommandBufferFactory() {
    }

    public static ByteBuffer createBuffer(int size, byte first, byte second) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.put(first);
        buffer.put(second);
        return buffer;
    }
}
