/*
 * Runs a request/response protocol over serial file streams. Queued requests are written one at a
 * time by sendTask on a main-looper handler, which reposts itself every 50 ms while the queue is
 * non-empty. timeoutTask retires the head request about 200 ms after its last send. A ReadRunnable
 * thread polls the input and feeds onBytesReceived, which extracts 0xF0-framed, checksummed
 * packets and hands each to the first ResponseListener that accepts it; that listener may claim
 * the head of sendQueue. Both threads touch sendQueue, so it is locked on itself.
 */
package app.serial2;

import android.os.Handler;
import android.os.Looper;

import buffers.DataBuffer;

import fly.serialport.uart.TalreLiaLog;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

abstract public class SerialConnection<T> {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public InputStream input;
    public OutputStream output;
    public T target;
    public SerialCallback listener;
    /**
     * Received bytes build up here across calls, because one frame may arrive split over several
     * reads.
     */
    public final DataBuffer buffer;
    public ReadRunnable reader;

    public final ArrayList sendQueue = new ArrayList<>();
    public final ArrayList responseHandlers = new ArrayList<>();

    public SerialConnection(FileInputStream in, FileOutputStream out) {
        this.input = in;
        this.output = out;
        this.buffer = new DataBuffer();
    }

    /**
     * Set while one onBytesReceived call is extracting frames. A concurrent call only appends its
     * bytes and returns. Those bytes are handled by the running loop if it is still looping, since
     * the loop rereads buffer.size on each pass.
     */
    public boolean parsing = false;

    public final void enqueue(ChecksumFrame request) {
        synchronized (sendQueue) {
            sendQueue.add(request);
            // sendTask is posted only when the queue goes from empty to one entry. sendTask
            // reposts itself while entries remain and stops once it finds the queue empty.
            if (sendQueue.size() == 1) {
                handler.post(sendTask);
            }
        }
    }

    /**
     * Order matters, because each frame goes only to the first listener whose accepts returns
     * true.
     */
    public final void addResponseHandler(ResponseListener<T> responseHandler) {
        responseHandlers.add(responseHandler);
    }

    public final void onBytesReceived(byte[] bytes) {
        buffer.write(bytes);

        // To avoid multiple potential problems
        // Do not process the buffer while interacting with it
        synchronized (buffer) {
            if (this.parsing) return;
            this.parsing = true;
        }

        // Only the newest 256 bytes are kept, so the buffer cannot grow without limit while no
        // frame matches.
        long max = 256L;
        if (buffer.size > max) {
            // keep only the most recent 256 bytes
            try {
                buffer.skip(buffer.size - max);
            } catch (EOFException e) {
                e.printStackTrace();
                TalreLiaLog.debugE("skip 256 error " + buffer);
            }
        }

        // Each pass extracts at most one frame. length ends as the full frame size when a frame is
        // found, or 0 when more data is needed. The scan needs more than 3 bytes, so exactly 3
        // buffered bytes end the loop.
        while (buffer.size >= 3) {
            long length = 0;
            long available = buffer.size;

            if (available > 3) {
                long magicIndex = -1;
                long byteIndex = 0;
                byte checksum = 0;
                byte payloadLength = 0;
                // length counts the candidate bytes matched so far: 0 seeks 0xF0, 1 takes the
                // command, 2 takes the payload length, then come the payload bytes and the
                // checksum byte. checksum is a signed byte sum, matching ChecksumFrame.build.
                while (byteIndex < available) {
                    byte index = buffer.getByte(byteIndex);
                    if (length == 0) {
                        if (index == -16) {
                            length++;
                            magicIndex = byteIndex;
                            checksum = index;
                        }
                    } else if (length == 1) {
                        length++;
                        checksum += index;
                        // An 0xF0 in the command position restarts the frame at that byte.
                        if (index == -16) {
                            length = 1;
                            magicIndex = byteIndex;
                            checksum = index;
                        }
                    } else if (length == 2) {
                        // followed by length, if it's value is matching the bounds, store it, otherwise reject current [CHECKSUM_FRAME]
                        length++;
                        checksum += index;
                        // A payload length outside 1..30 drops the candidate, and magicIndex moves
                        // to this byte so everything before it is discarded below.
                        if (index <= 0 || index > 30) {
                            length = 0;
                            payloadLength = (byte) index;
                            magicIndex = byteIndex;
                        } else {
                            // byteIndex - 2 is the 0xF0 position, so this checks that the whole
                            // frame of payload + 4 bytes is buffered; payload 5 needs 9 bytes from
                            // the 0xF0. If it is not, the scan stops, the prefix is dropped, and
                            // the outer loop waits for more data.
                            if (index + 4 > available - (byteIndex - 2)) {
                                length = 0;
                                break;
                            }
                            payloadLength = (byte) index;
                        }
                    } else {
                        // length equals payloadLength + 3 after the last payload byte. The next
                        // byte is compared with the running checksum, and a match leaves length at
                        // the frame size, payloadLength + 4.
                        if (length < payloadLength + 3) {
                            length++;
                            checksum += index;
                        } else if (length > 0) {
                            if (index == checksum) {
                                length++;
                                // checksum matches
                                break;
                            } else {
                                // checksum does not match
                                // look for the next 0xF0 after the start of the packet
                                long newStart = magicIndex + 1;
                                DataBuffer subBuffer = new DataBuffer();
                                buffer.copyTo(newStart, subBuffer, available - newStart);
                                // The search starts at offset 1 of the copy, which is two bytes
                                // past the old start. Setting byteIndex one before the new 0xF0
                                // lets the increment below resume the scan on it with length 0.
                                // With no further 0xF0, magicIndex equals available, so every byte
                                // is skipped.
                                long nextMagicIndex = subBuffer.indexOf((byte) 0xF0, 1, Long.MAX_VALUE);
                                if (nextMagicIndex > 0) {
                                    magicIndex = newStart + nextMagicIndex;
                                    length = 0;
                                    byteIndex = magicIndex - 1;
                                } else {
                                    magicIndex = newStart + subBuffer.size;
                                    length = 0;
                                    break;
                                }
                            }
                        }
                    }
                    byteIndex++;
                }

                if (magicIndex == -1) {
                    // If no 0xF0 byte is found, all data can be discarded
                    buffer.clear();
                } else if (magicIndex > 0) {
                    // if there are bytes before the packet, discard them
                    try {
                        buffer.skip(magicIndex);
                    } catch (EOFException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Skipping the prefix puts a found frame at index 0. It is copied without being
            // consumed, and the buffer advances only after dispatch.
            if (length > 0) {
                try {
                    // we discard the packet if everything is fine
                    DataBuffer frame = new DataBuffer();
                    buffer.copyTo(0, frame, length);
                    byte[] response = frame.readByteArray(frame.size);

                    if(listener != null) {
                        listener.onReceived();
                    }

                    for (ResponseListener<T> listener : (ArrayList<ResponseListener<T>>) responseHandlers) {
                        // accepts gets the command byte and the full frame size, 3 + payload
                        // length + 1. The accepting listener may claim the queue head as the
                        // request this frame answers; otherwise onResponse gets a null request.
                        boolean accepted = response.length < 3 ? false : listener.accepts(response[1], 3 + response[2] + 1);
                        if  (accepted) {
                            Packet2 request = null;
                            synchronized (sendQueue) {
                                if (!sendQueue.isEmpty()) {
                                    request = (Packet2) sendQueue.get(0);
                                    if (listener.tryClaim(request, false)) {
                                        sendQueue.remove(request);
                                    } else {
                                        request = null;
                                    }
                                }
                            }

                            listener.onResponse(request, response, target);
                            break;
                        }
                    }

                    buffer.skip(length);
                } catch (Exception e) {
                    // The frame bytes are still dropped on failure, and the buffer is cleared if
                    // fewer remain, so one bad frame cannot stall the loop.
                    e.printStackTrace();
                    TalreLiaLog.debugE("length " + length + ",error " + buffer);
                    try {
                        buffer.skip(length);
                    } catch (EOFException skipError) {
                        buffer.clear();
                    }
                }
            } else {
                break;
            }
        }

        // allow the next call to parse the buffer again
        synchronized (buffer) {
            this.parsing = false;
        }
    }

    /**
     * Sweeps away its other pending posts first, since every sendTask tick reposts it. A head
     * request with sends left (count below length()) is left alone. Otherwise each listener is
     * offered it with isTimeout true; the first to claim it gets onSuccess and onSent is reported.
     * If none claims it, the request is dropped so the queue can advance.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            handler.removeCallbacks(timeoutTask);

            synchronized (sendQueue) {
                if (sendQueue.isEmpty()) return;

                Packet2 request = (Packet2) sendQueue.get(0);

                if (request.count < request.length()) return;

                for (ResponseListener<T> responseHandler : (ArrayList<ResponseListener<T>>) responseHandlers) {
                    if (responseHandler.tryClaim(request, true)) {
                        sendQueue.remove(request);
                        responseHandler.onSuccess(request, target);
                        if(listener != null) {
                            DataBuffer frame = request.build();
                            frame.readByteArray(frame.size);
                            listener.onSent();
                        }
                        return;
                    }
                }
                sendQueue.remove(request);
            }
        }
    };

    /**
     * Writes the head request only while count is below length(), so the default length of 1
     * writes each request once. A write cancels pending timeouts, and every tick reposts sendTask
     * at 50 ms and timeoutTask at 200 ms. The first timeout therefore fires about 200 ms after the
     * last write, unless a response removes the request sooner.
     */
    public final Runnable sendTask = new Runnable() {
        @Override
        public final void run() {
            handler.removeCallbacks(sendTask);

            Packet2 request;
            synchronized (sendQueue) {
                if(sendQueue.isEmpty()) return;

                request = (Packet2) sendQueue.get(0);
            }

            if(request.count < request.length()) {
                DataBuffer response = request.build();
                byte[] bytes = response.readByteArray(response.size);

                int count = bytes.length;
                // A null stream or an empty frame is only logged. count has already risen and
                // onSent still fires, so the request counts as sent.
                if (output == null) {
                    if (TalreLiaLog.isDebug()) {
                        TalreLiaLog.debugE("Send error : \"" + MediaUtils.toHex(bytes) + "\"  msg: \"" + "OutputStream is null." + "\"");
                    }
                } else {
                    if (bytes.length == 0) {
                        TalreLiaLog.e("Send error : empty data");
                    } else {
                        try {
                            output.write(bytes, 0, count);
                            output.flush();
                            if (TalreLiaLog.isDebug()) {
                                TalreLiaLog.debugD("Send: \"" + MediaUtils.toHex(bytes) + "\"");
                            }
                        } catch (IOException e) {
                            if (TalreLiaLog.isDebug()) {
                                TalreLiaLog.debugE("Sent aberrant : \"" + MediaUtils.toHex(bytes) + "\"" + "  msg: \" " + e.getMessage() + "\"");
                            }
                        }
                    }
                }

                if(listener != null) {
                    listener.onSent();
                }

                handler.removeCallbacks(timeoutTask);
            }

            handler.postDelayed(sendTask, 50);
            handler.postDelayed(timeoutTask, 200);
        }
    };

    /**
     * Polls the input every 50 ms on its own thread. running starts false, so it must be set true
     * before run() is entered, and clearing it ends the loop after the current sleep. While
     * skipping is set, the next batch of available bytes is discarded unparsed. The flag clears
     * after that skip or when nothing is available.
     */
    public final class ReadRunnable implements Runnable {
        public volatile boolean running = false;
        public boolean skipping = false;

        @Override
        public final void run() {
            TalreLiaLog.debugD("start read runnable!");
            while (running) {
                if (input != null) {
                    try {
                        int available = input.available();
                        if (available > 0) {
                            if(!skipping) {
                                // Reads at most 256 bytes per poll, matching the parser's cap, and
                                // trims the array to the count actually read.
                                byte[] buffer = new byte[Math.min(available, 256)];
                                int size = input.read(buffer);
                                buffer = Arrays.copyOf(buffer, size);
                                if (TalreLiaLog.isDebug()) {
                                    TalreLiaLog.debugD("Read: " + MediaUtils.toHex(buffer));
                                }
                                onBytesReceived(buffer);
                            } else {
                                try {
                                    long count = input.skip(available);
                                    if (TalreLiaLog.isDebug()) {
                                        TalreLiaLog.debugD("Skip: " + count + " bytes.");
                                    }
                                } catch (Exception e) {
                                } finally {
                                    skipping = false;
                                }
                            }
                        } else {
                            skipping = false;
                        }
                    } catch (IOException e) {
                        // A read failure stops polling for good and reports onError.
                        running = false;
                        if(listener != null) {
                            IOException exception = new IOException("read interrupted.");
                            listener.onError();
                        }
                    }
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException ee) {
                    ee.printStackTrace();
                }
            }
            TalreLiaLog.debugD("stop read runnable!");
        }
    }

    /**
     * Closes and nulls each stream, but a stream whose close throws stays set. With input null,
     * the reader just keeps sleeping until running is cleared.
     */
    public final void close() {
        if (this.input != null) {
            try {
                this.input.close();
                this.input = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.output != null) {
            try {
                this.output.close();
                this.output = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onSent fires after every write attempt, including skipped ones; onReceived fires once per
     * extracted frame before dispatch; onError fires when reading fails.
     */
    public interface SerialCallback {
        void onSent();
        void onReceived();
        void onError();
    }
}
