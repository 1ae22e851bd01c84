/*
 * Frames the byte traffic of a serial device. Incoming bytes reach decode, are appended to
 * receiveBuffer and resynchronised on the sync byte 0xF0. They are then split into frames of sync,
 * opcode, length, payload and checksum, and each valid frame goes to every registered handler
 * whose opcode matches. Outgoing commands are queued with enqueue, and PollTask on the main looper
 * sends the oldest one every 100 ms while running is true. start must be called to fill
 * frameHandlers; until then no frame is dispatched.
 */
package app.serial3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import codec.ByteCodec;
import codec.ByteFilter;
import logging.Logger;
import me.teltabex.serialportlib.SerialPortHelper;

import okio.Buffer;
import okio.ByteString;

import app.device.protocol.PacketHandler;
import app.device.protocol.CounterPacketHandler;
import app.device.protocol.CurvePacketHandler;
import app.device.protocol.PayloadPacketHandler;
import app.device.protocol.ModePacketHandler;
import app.device.protocol.StatusPacketHandler;
import app.device.protocol.ResetPacketHandler;
import app.device.protocol.HeartbeatPacketHandler;
import app.device.protocol.SpeedPacketHandler;
import app.device.protocol.ValuePacketHandler;
import app.device.protocol.TimerPacketHandler;

import auxiliary.AuxPacketHandler;
import sensor.SensorPacketHandler;
import motor.PidPacketHandler;
import motor.MotorPacketHandler;
import motor.ConfigPacketHandler;

public final class SerialManager {
    public static SerialManager instance = null;


    public final Handler handler = new Handler(Looper.getMainLooper());
    private final class PollTask implements Runnable {
        @Override
        public void run() {
            // Removing earlier posts of this task keeps one copy scheduled. It reposts only while
            // running is true, so clearing running ends the loop after this run, and at most one
            // command goes out per 100 ms.
            handler.removeCallbacks(this);
            if (running) {
                handler.postDelayed(this, 100);
            }

            synchronized (pendingCommands) {
                PacketHandler payload = null;
                if (pendingCommands.size() != 0) {
                    payload = pendingCommands.get(0);
                    // The command leaves the queue before sending, so when serialPort.d is null it
                    // is neither sent nor put back.
                    pendingCommands.remove(payload);
                }

                if (payload != null) {
                    Buffer packet = payload.buildPacket();
                    byte[] data = packet.readByteArray();
                    if (serialPort.d != null) {
                        Message message = Message.obtain();
                        message.obj = data;
                        serialPort.d.sendMessage(message);
                    }
                }
            }
        }
    }
    public final PollTask pollTask = new PollTask();


    public SerialManager() {
        serialPort.a = new ByteFilter() {
        };

        serialPort.b = new ByteCodec() {
            @Override
            public void decode(final byte[] data) {
                Logger.log("RCV %s", ByteString.of(data).hex());
                if (listener != null) listener.log("RCV: " + ByteString.of(data).hex());
                // Bytes are appended before the parsing check. If a parse is already running, this
                // call returns and leaves its bytes for that loop's next size read or for a later
                // decode.
                receiveBuffer.write(data);

                synchronized (receiveBuffer) {
                    if (parsing) return;
                    parsing = true;
                }

                // After this the buffer is either empty or starts with 0xF0, which each pass below
                // relies on.
                discardUntilSync(receiveBuffer);

                long availableSize = receiveBuffer.size();
                final Buffer temp = new Buffer();
                while (availableSize >= 4) {
                    // getByte is signed, so a length byte of 0x80 or more reads as negative. Such
                    // a header is rejected: the sync byte is dropped and the scan resyncs.
                    final int payloadLength = receiveBuffer.getByte(2);
                    if (payloadLength < 0) {
                        try {
                            receiveBuffer.skip(1);
                        } catch (EOFException e) {
                            e.printStackTrace();
                        }

                        discardUntilSync(receiveBuffer);
                        availableSize = receiveBuffer.size();
                        continue;
                    }
                    // Length counts payload bytes only, and sync, opcode, length and checksum add
                    // 4. A length of 3 gives a 7-byte frame, and a length of 0 gives the 4-byte
                    // minimum checked above.
                    final long packetLength = payloadLength + 4;

                    if (availableSize < packetLength) break;

                    // copyTo does not consume receiveBuffer, so the frame stays there until the
                    // skip after dispatch.
                    receiveBuffer.copyTo(temp, 0, packetLength);
                    final byte[] packet = temp.readByteArray();

                    // The checksum is the low 8 bits of the signed sum of every byte but the last.
                    // For F0 01 00 the sum is -16 + 1 + 0 = -15, whose low byte is 0xF1, so F0 01
                    // 00 F1 passes.
                    int sum = 0;
                    for (int i = 0, e = packet.length - 1; i < e; i += 1) {
                        sum += packet[i];
                    }

                    boolean checked = ((byte) (sum & 0xFF) == packet[packet.length - 1]);

                    if (checked) {
                        // Every matching handler is called, in list order. The copy-on-write list
                        // lets start() replace handlers while this loop walks a snapshot.
                        for (final PacketHandler handler : frameHandlers) {
                            // 长度、校验和与命令字都吻合时才交给该处理器
                            if (packet.length != packet[2] + 4) continue;

                            int frameSum = 0;
                            for (int i = 0, e = packet.length - 1; i < e; i += 1) {
                                frameSum += packet[i];
                            }

                            if ((byte) (frameSum & 0xFF) == packet[packet.length - 1]
                                    && handler.getOpcode() == packet[1]) {
                                if (listener != null) listener.log("HDL: " + ByteString.of(packet).hex());
                                handler.onReceive(listener, packet);
                            }
                        }

                        try {
                            receiveBuffer.skip(packetLength);
                        } catch (EOFException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // On a bad checksum only the sync byte is dropped, so a real frame
                            // that begins inside the rejected bytes can still be found.
                            receiveBuffer.skip(1);
                        } catch (EOFException e) {
                            e.printStackTrace();
                        }
                    }

                    discardUntilSync(receiveBuffer);
                    availableSize = receiveBuffer.size();
                    temp.clear();
                }

                synchronized (receiveBuffer) {
                    parsing = false;
                }
            }

            @Override
            public void encode(final byte[] data) {
                Logger.log("SND %s", ByteString.of(data).hex());
                if (listener != null) listener.log("SND: " + ByteString.of(data).hex());
            }
        };
        // The first poll runs 100 ms after construction; if running is still false then, the task
        // does not repost itself.
        handler.postDelayed(pollTask, 100);
    }


    public boolean running = false;
    public final Buffer buffer = new Buffer();
    public final SerialPortHelper serialPort = new SerialPortHelper();


    public MessageListener listener = null;

    /**
     * Empty until start() fills it, so any frame parsed before that is consumed without being
     * dispatched.
     */
    public final CopyOnWriteArrayList<PacketHandler> frameHandlers = new CopyOnWriteArrayList<>();
    public final ArrayList<PacketHandler> pendingCommands = new ArrayList<>();

    /**
     * 原始数据缓存
     */
    public final Buffer receiveBuffer = new Buffer();

    /**
     * 解析标志，防并发
     */
    public boolean parsing = false;

    /**
     * Runs under a class-wide lock. Clearing first means repeated calls do not duplicate handlers,
     * but any partial frame left in receiveBuffer is lost.
     */
    public final void start() {
        synchronized (SerialManager.class) {
            receiveBuffer.clear();
            frameHandlers.clear();
            registerHandlers();
            frameHandlers.add(new ModePacketHandler());
            frameHandlers.add(new ValuePacketHandler());
        }
    }

    public final void registerHandlers() {
        frameHandlers.add(new CounterPacketHandler());
        frameHandlers.add(new CurvePacketHandler());
        frameHandlers.add(new PayloadPacketHandler());
        frameHandlers.add(new StatusPacketHandler());
        frameHandlers.add(new ResetPacketHandler());
        frameHandlers.add(new HeartbeatPacketHandler());

        frameHandlers.add(new SpeedPacketHandler());
        frameHandlers.add(new AuxPacketHandler());
        frameHandlers.add(new SensorPacketHandler());
        frameHandlers.add(new PidPacketHandler());
        frameHandlers.add(new MotorPacketHandler());
        frameHandlers.add(new ConfigPacketHandler());
    }


    /**
     * Clamps the value into CalibrationTable's minLevel..maxLevel range; with maxLevel 20, for
     * example, 25 becomes 20.
     */
    public final void setLevel(int value) {
        CalibrationTable ct = CalibrationTable.getInstance();

        if (value < ct.minLevel) value = ct.minLevel;
        if (value > ct.maxLevel) value = ct.maxLevel;

        // Queues a timer command carrying the level, then a mode command, so PollTask sends them
        // in that order on successive ticks. Nothing is queued while running is false.
        if (running) {
            TimerPacketHandler timerHandler = new TimerPacketHandler();
            timerHandler.counter = value;

            enqueue(timerHandler);
            enqueue(new ModePacketHandler());
        }
    }


    /**
     * Drops the bytes before the first 0xF0, or clears the whole buffer if there is none, so 12 34
     * F0 05 becomes F0 05. The & 0xFF is needed because the signed getByte reads 0xF0 as -16.
     */
    public static void discardUntilSync(Buffer data) {
        long syncPos = -1;
        long len = data.size();
        for (long i = 0; i < len; i += 1L) {
            if (0xF0 == (data.getByte(i) & 0xFF)) {
                syncPos = i;
                break;
            }
        }

        if (syncPos == -1) {
            data.clear();
        } else if (syncPos > 0) {
            try {
                data.skip(syncPos);
            } catch (IOException e) {
            }
        }
    }


    /**
     * Synchronised on the same list as PollTask. New commands go to the tail and PollTask takes
     * them from the head.
     */
    public final void enqueue(final PacketHandler payload) {
        synchronized (pendingCommands) {
            pendingCommands.add(payload);
        }
    }
}
