/*
 * Asks a list of image header parsers, in list order, for the orientation or image type of a
 * stream or buffer, and returns the first answer that is not the unknown value (-1 or UNKNOWN).
 * Every parser starts from the same point, because the stream is marked once and reset after each
 * parser, and the buffer is rewound after each parser.
 */
package com.bumptech.glide.load;

import pool.ArrayPool;

import stream.GlideTileCallback;

import buffer.ByteBufferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    /**
     * A null stream returns -1 before any parser runs, and an empty parser list also ends at -1.
     * With parsers [A, B], where A returns -1 and B returns 6, the result is 6, and B starts from
     * the marked position, not from where A stopped.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        // Only a stream that reports no mark support is wrapped, with the pool passed in; a stream
        // that already supports marks is used as is.
        if (!is.markSupported()) {
            is = new GlideTileCallback(is, byteArrayPool);
        }
        // The read limit is 5 MiB (5 × 1024 × 1024 bytes); a parser that reads further past the
        // mark may leave reset unable to return to it.
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                int orientation = parser.getOrientation(is, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs after every parser, including one that matched or threw. A throw still
                // propagates after the reset, so any remaining parsers are skipped.
                is.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new GlideTileCallback(is, byteArrayPool);
        }
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getTypeFromBuffer(List<ImageHeaderParser> parsers, ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(buffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // rewind sets the position to zero, not to where the buffer stood on entry. It
                // also runs after a match, so the caller gets the buffer back at position zero.
                buffer.rewind();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
