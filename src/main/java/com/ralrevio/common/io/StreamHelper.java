package com.ralrevio.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamHelper {

    /**
     * Reads the whole stream as UTF-8 text. Returns null if it cannot be read; the stream is closed
     * afterwards only when closeStream is true.
     */
    public static String fromStream(InputStream is, boolean closeStream) {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            if (closeStream) {
                FileHelper.closeQuietly(is);
            }
        }
    }
}
