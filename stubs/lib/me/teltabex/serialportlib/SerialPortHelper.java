// Stand-in for the serial port library me.teltabex.serialportlib, which no registry serves
// (stubs/README.md), with only the members the app's serial drivers call (their obfuscated names):
// the port is the device file at j, opened for reading and writing (its line settings, baud rate
// k and l, are left as they are: no native code here). Bytes read go to the codec b; messages sent
// to the handler d carry the bytes to write in obj.
package me.teltabex.serialportlib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import codec.ByteCodec;
import codec.ByteFilter;

public class SerialPortHelper {
    /** The device path, the baud rate and the line option the drivers set before opening. */
    public static String j;
    public static int k;
    public static int l;

    public ByteFilter a;
    public ByteCodec b;
    /** The writer: a message's obj (byte[]) goes out on the port; null while closed. */
    public Handler d;
    /** Open. */
    public boolean i;

    private FileInputStream input;
    private FileOutputStream output;
    private HandlerThread writer;
    private Thread reader;

    /** Opens the port at j; false when it can't be opened. */
    public synchronized boolean b() {
        if (i) return true;
        File file = j == null ? null : new File(j);
        if (file == null || !file.canRead() || !file.canWrite()) return false;
        try {
            input = new FileInputStream(file);
            output = new FileOutputStream(file);
        } catch (IOException e) {
            a();
            return false;
        }
        writer = new HandlerThread("SerialPortHelper");
        writer.start();
        d = new Handler(writer.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                try {
                    if (output != null && message.obj instanceof byte[]) output.write((byte[]) message.obj);
                } catch (IOException ignored) {
                    // The port went away: the reader closes it.
                }
            }
        };
        final FileInputStream in = input;
        reader = new Thread(() -> {
            byte[] buffer = new byte[512];
            try {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (b != null) b.decode(Arrays.copyOf(buffer, n));
                }
            } catch (IOException ignored) {
                // Closed.
            }
        }, "SerialPortReader");
        reader.start();
        i = true;
        return true;
    }

    /** Closes the port. */
    public synchronized void a() {
        i = false;
        d = null;
        if (writer != null) writer.quitSafely();
        writer = null;
        try {
            if (input != null) input.close();
            if (output != null) output.close();
        } catch (IOException ignored) {
            // Already closed.
        }
        input = null;
        output = null;
    }
}
