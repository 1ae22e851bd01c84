/*
 * Drives a treadmill over Bluetooth LE through a request/response byte protocol. Each outgoing
 * message is built from a command table plus two session bytes, and each notification is matched
 * by its second byte against a response table. Service discovery sends the connect request, and
 * each response handler sends the next request, so the handshake runs connect, reset, max-load
 * query, route info, sport set data and loading status in that order. Once loading status reports
 * ready, a single-thread scheduler polls for data every second. The data responses update speed,
 * heart rate and distance, and start or end the session. The session bytes, the running and paused
 * flags and the poll future are shared by these handlers and the lifecycle overrides.
 */
package app.bluetooth4;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import ble.BleManager;
import ble.BluetoothConnection;
import com.jalrilia.equipment.Equipment2;
import tasks.ReconnectTask;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class KevinRunbleEquipment extends BluetoothConnection {
    /**
     * Single thread that runs the one-second data poll, so poll packets are sent from this thread
     * rather than from the thread that handled the notification.
     */
    public final ScheduledExecutorService scheduler10 = Executors.newScheduledThreadPool(1);
    /**
     * Handle of the active poll; null means no poll is running. onRCPSessionMessageReceived starts
     * a poll only when this is null, and stop and onDisconnected cancel and clear it, so this
     * class schedules at most one poll at a time.
     */
    public ScheduledFuture pollFuture;
    /**
     * Alternate service and characteristic set, used by onServicesDiscovered when SERVICE_UUID is
     * not among the discovered services.
     */
    public static final UUID ALT_SERVICE_UUID = UUID.fromString("");
    public static final UUID ALT_NOTIFY_UUID = UUID.fromString("");
    public static final UUID ALT_WRITE_UUID = UUID.fromString("");

    public static final UUID SERVICE_UUID = UUID.fromString("");
    public static final UUID NOTIFY_UUID = UUID.fromString("");
    public static final UUID WRITE_UUID = UUID.fromString("");

    /**
     * Accumulated on each data response, and reset to zero when a positive speed is first seen
     * while running and not paused.
     */
    public float distance;
    /**
     * Session bytes passed to every build call. They start at 2 each and are replaced by the bytes
     * the device sends back, either in a connect response that does not echo them or in a reset
     * response carrying the error code.
     */
    public byte sessionByteA;
    public byte sessionByteB;
    /**
     * Request templates keyed by command type, built with the session bytes just before sending.
     */
    public final HashMap<CommandType, BleMessage> sendCommands = new HashMap<>();
    /**
     * Codes the notification handler matches against byte 1 of each packet. Each code is its
     * request code plus 16: for example, connect is requested with -96 and answered with -80.
     */
    public final HashMap<CommandType, BleMessage> responseCommands = new HashMap<>();
    /**
     * Holds the single error code that a reset response reports in byte 4.
     */
    public final HashMap<CommandType, BleMessage> errorCommands = new HashMap<>();


    public KevinRunbleEquipment(Context context, String address) {
        super(context, address);
        Executors.newScheduledThreadPool(1);
        // Requests are registered through CommandRegistry or built directly here. The sport set
        // data and set resistance entries carry fixed 11-byte payloads, while sport mode and route
        // info carry empty ones.
        CommandRegistry.putCommand(CommandType.NULL, (byte) 0, (byte) 0, sendCommands, CommandType.NULL);
        CommandRegistry.putCommand(CommandType.SEND_CONNECT, (byte) -96, (byte) 0, sendCommands, CommandType.SEND_CONNECT);
        CommandRegistry.putCommand(CommandType.SEND_RESET, (byte) -91, (byte) 4, sendCommands, CommandType.SEND_RESET);
        CommandRegistry.putCommand(CommandType.SEND_GET_MAX_LOAD, (byte) -95, (byte) 0, sendCommands, CommandType.SEND_GET_MAX_LOAD);
        sendCommands.put(CommandType.SEND_SPORT_MODE, new BleMessage(CommandType.SEND_SPORT_MODE, (byte) -93, new byte[]{}));
        sendCommands.put(CommandType.SEND_IROUTE_INFO, new BleMessage(CommandType.SEND_IROUTE_INFO, (byte) -84, new byte[]{}));
        sendCommands.put(CommandType.SEND_SPORT_SET_DATA, new BleMessage(CommandType.SEND_SPORT_SET_DATA, (byte) -92, new byte[]{1, 1, 1,1, 1, 1,1,1,11,1,1}));
        CommandRegistry.putCommand(CommandType.SEND_LOADING_STATUS, (byte) -81, (byte) 2, sendCommands, CommandType.SEND_LOADING_STATUS);
        CommandRegistry.putCommand(CommandType.SEND_LOADING_STATUS_STOP, (byte) -81, (byte) 3, sendCommands, CommandType.SEND_LOADING_STATUS_STOP);
        CommandRegistry.putCommand(CommandType.SEND_STOP, (byte) -81, (byte) 3, sendCommands, CommandType.SEND_STOP);
        CommandRegistry.putCommand(CommandType.SEND_GET_DATA, (byte) -94, (byte) 0, sendCommands, CommandType.SEND_GET_DATA);
        CommandRegistry.putCommand(CommandType.SEND_START, (byte) -91, (byte) 2, sendCommands, CommandType.SEND_START);
        sendCommands.put(CommandType.SEND_SET_RESISTANCE, new BleMessage(CommandType.SEND_SET_RESISTANCE, (byte) -92, new byte[]{1,1,1,1,1,1,1,1,1,1,1}));

        responseCommands.put(CommandType.RESPONSE_CONNECT, new BleMessage(CommandType.RESPONSE_CONNECT, (byte) -80));
        responseCommands.put(CommandType.RESPONSE_RESET, new BleMessage(CommandType.RESPONSE_RESET, (byte) -75));
        responseCommands.put(CommandType.RESPONSE_GET_MAX_LOAD, new BleMessage(CommandType.RESPONSE_GET_MAX_LOAD, (byte) -79));

        responseCommands.put(CommandType.RESPONSE_LOADING_STATUS, new BleMessage(CommandType.RESPONSE_LOADING_STATUS, (byte) -65));
        responseCommands.put(CommandType.RESPONSE_GET_DATA, new BleMessage(CommandType.RESPONSE_GET_DATA, (byte) -78));
        responseCommands.put(CommandType.RESPONSE_SPORT_MODE, new BleMessage(CommandType.RESPONSE_SPORT_MODE, (byte) -77));
        responseCommands.put(CommandType.RESPONSE_SPORT_SET_DATA, new BleMessage(CommandType.RESPONSE_SPORT_SET_DATA, (byte) -76));
        errorCommands.put(CommandType.ERROR_ID, new BleMessage(CommandType.ERROR_ID, (byte) 4));
        // Initial session bytes sent with the first connect request; the device may replace them.
        sessionByteA = 2;
        sessionByteB = 2;

        // Advertises speed, distance, power and heart rate as readable, and slope and speed as
        // controllable, to the shared equipment layer.
        featureSupported = true;
        features.put(Equipment2.EquipmentFeature.FEATURE_SPEED, true);
        features.put(Equipment2.EquipmentFeature.FEATURE_DISTANCE, true);
        features.put(Equipment2.EquipmentFeature.FEATURE_POWER, true);
        features.put(Equipment2.EquipmentFeature.FEATURE_HEART_RATE, true);
        type = Equipment2.EquipmentType2.TYPE_TREADMILL;
        controllableFeatures.put(Equipment2.EquipmentFeature.FEATURE_SLOPE, true);
        controllableFeatures.put(Equipment2.EquipmentFeature.FEATURE_SPEED, true);

        ready = true;
    }

    @Override
    public void onValueChanged(UUID uuid, byte[] packet) {
        // Byte 1 holds the response code, so shorter packets are dropped. The codes in
        // responseCommands are all distinct, so at most one case below runs for a given packet.
        if (packet.length < 2) return;
        byte commmand = packet[1];
        for (BleMessage command : responseCommands.values()) {
            if (command.code != commmand) continue;
            switch (command.type) {
                case RESPONSE_CONNECT:
                    // Matching bytes mean the device accepted this session. Reset is sent at once
                    // and again after 500 and 1000 ms, and the max-load query follows at 2000 ms.
                    // Each Handler posts to the Looper of the thread running this callback.
                    if (sessionByteA == packet[2] && sessionByteB == packet[3]) {
                        resetStarted = true;
                        Handler handler = new Handler();
                        Handler handler1 = new Handler();
                        Handler handler2 = new Handler();
                        worker.sendPacket(sendCommands.get(CommandType.SEND_RESET).build(sessionByteA, sessionByteB));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                worker.sendPacket(sendCommands.get(CommandType.SEND_RESET).build(sessionByteA, sessionByteB));
                            }
                        }, 500);
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                worker.sendPacket(sendCommands.get(CommandType.SEND_RESET).build(sessionByteA, sessionByteB));
                            }
                        }, 1000);
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                worker.sendPacket(sendCommands.get(CommandType.SEND_GET_MAX_LOAD).build(sessionByteA, sessionByteB));
                            }
                        }, 2000);
                    } else {
                        // Otherwise the device's bytes are adopted and connect is repeated, so the
                        // next connect response echoes them and takes the branch above.
                        sessionByteA = packet[2];
                        sessionByteB = packet[3];
                        worker.sendPacket(sendCommands.get(CommandType.SEND_CONNECT).build(sessionByteA, sessionByteB));
                    }
                    break;

                case RESPONSE_RESET:
                    // on an error code, take the new session bytes and connect again
                    if (packet[4] == errorCommands.get(CommandType.ERROR_ID).code) {
                        sessionByteA = packet[2];
                        sessionByteB = packet[3];
                        worker.sendPacket(sendCommands.get(CommandType.SEND_CONNECT).build(sessionByteA, sessionByteB));
                    }
                    break;

                // Max load answered: route info is sent at 0, 500 and 1000 ms, then sport set data
                // at 2000 ms, whose response leads on to the loading status query.
                case RESPONSE_GET_MAX_LOAD:
                    Handler handler = new Handler();
                    Handler handler1 = new Handler();
                    Handler handler2 = new Handler();
                    worker.sendPacket(sendCommands.get(CommandType.SEND_IROUTE_INFO).build(sessionByteA, sessionByteB));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            worker.sendPacket(sendCommands.get(CommandType.SEND_IROUTE_INFO).build(sessionByteA, sessionByteB));
                        }
                    }, 500);
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            worker.sendPacket(sendCommands.get(CommandType.SEND_IROUTE_INFO).build(sessionByteA, sessionByteB));
                        }
                    }, 1000);
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            worker.sendPacket(sendCommands.get(CommandType.SEND_SPORT_SET_DATA).build(sessionByteA, sessionByteB));
                        }
                    }, 2000);
                    break;

                // Status is byte 4 minus one. Byte 4 equal to 2 gives status 1 and starts polling,
                // and byte 4 equal to 3 gives status 2 and does nothing. Any other value asks for
                // loading status again, so the query repeats until one of those two arrives.
                case RESPONSE_LOADING_STATUS:
                    if (packet.length >= 5) {
                        int status = packet[4] - 1;
                        if (status == 1) {
                            onRCPSessionMessageReceived();
                        } else if (status != 2) {
                            worker.sendPacket(sendCommands.get(CommandType.SEND_LOADING_STATUS).build(sessionByteA, sessionByteB));
                        }
                    }
                    break;

                case RESPONSE_GET_DATA:
                    // Needs indexes up to 17. Each field arrives plus one, and the & 0xFF applies
                    // after the subtraction, so a raw 0 becomes 255.
                    if (packet.length > 17) {
                        int stat1b11 = (byte) (packet[15] - 1);
                        int stat1b12 = (byte) (packet[16] - 1);
                        int stat1b13 = (byte) (packet[17] - 1);
                        int speed0 = packet[8] - 1 & 0xFF;
                        int speed1 = packet[9] - 1 & 0xFF;
                        int hr0 = packet[10] - 1 & 0xFF;
                        int hr1 = packet[11] - 1 & 0xFF;
                        int incA = packet[12] - 1 & 0xFF;
                        int incB = packet[13] - 1 & 0xFF;
                        // Example: bytes 12 and 13 of 3 and 6 give incA 2 and incB 5, so speed is
                        // 20 + 0.5 = 20.5 and distance grows by about 5.69. Bytes 8 and 9 of 2 and
                        // 35 give speedf 134, and bytes 10 and 11 of 2 and 21 give hr 120.
                        float speed = ((float) incA * 10) + (float) incB / 10;
                        int speedf = speed0 * 100 + speed1;
                        int hr = hr0 * 100 + hr1;
                        // speed in km/h, added as m/s once per poll
                        distance = (float) (speed / 3.6 + distance);

                        // The first positive speed seen while running and not paused reports a
                        // session pause, clears distance and sets paused, so this block runs once
                        // until paused is cleared again.
                        if (speed > 0 && !paused && running) {
                            onRCPSessionPause();
                            distance = 0;
                            paused = true;
                        }
                        // Reports speedf, distance, hr and speed, with -1 in the two remaining
                        // slots.
                        updateStats((short) speedf, distance, -1f, hr, speed, -1);
                        // Session state is read from bytes 15 to 17 after the minus-one. The
                        // values 2, 1, 1 send start and mark running. The values 1, any, 1 end a
                        // running session, stop, and schedule a reconnect after 3 s. The value 3
                        // ends the session without stopping the connection.
                        if (stat1b11 == 2 && stat1b12 == 1 && stat1b13 == 1) {
                            worker.sendPacket(sendCommands.get(CommandType.SEND_START).build(sessionByteA, sessionByteB));
                            running = true;
                        } else if (stat1b11 == 1 && stat1b13 == 1) {
                            if (running) {
                                running = false;
                                paused = false;
                                onRCPSessionEnd();
                                stop();
                                new Handler().postDelayed(new ReconnectTask(KevinRunbleEquipment.this), 3000);
                            }
                        } else if (stat1b11 == 3) {
                            running = false;
                            paused = false;
                            onRCPSessionEnd();
                        }
                    }
                    break;

                // Every sport mode response is answered with a sport mode request.
                case RESPONSE_SPORT_MODE:
                    if (packet.length >= 9) {
                        int mode = packet[8];
                    }
                    worker.sendPacket(sendCommands.get(CommandType.SEND_SPORT_MODE).build(sessionByteA, sessionByteB));
                    break;

                case RESPONSE_SPORT_SET_DATA:
                    worker.sendPacket(sendCommands.get(CommandType.SEND_LOADING_STATUS).build(sessionByteA, sessionByteB));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void stop() {
        // Cancels the poll first, interrupting it if it is mid-send, then runs the parent stop 500
        // ms later on the calling thread's Looper.
        Log.e("KEVIRUNBLE", "disconnect");
        if (pollFuture != null) {
            pollFuture.cancel(true);
            pollFuture = null;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KevinRunbleEquipment.super.stop();
            }
        }, 500);
    }

    @Override
    public void onDisconnected() {
        // Clearing the future here lets a later loading-ready response start a fresh poll after
        // reconnecting.
        if (pollFuture != null) {
            pollFuture.cancel(true);
            pollFuture = null;
        }
        super.onDisconnected();
    }

    @Override
    public void onConnected() {
        // Sends reset and clears running. onRCPSessionMessageReceived calls this just before
        // polling begins, so each poll starts after a reset with running false.
        byte[] packet = sendCommands.get(CommandType.SEND_RESET).build(sessionByteA, sessionByteB);
        worker.sendPacket(packet);
        running = false;
    }

    private void onRCPSessionMessageReceived() {
        Log.e("KEVIRUNBLE", "PREMIER IF");
        // A poll already running means this ready signal is a repeat, so nothing more is sent.
        if (pollFuture != null) {
            return;
        }
        prepareStart();
        onConnected();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick, the first at once and then every second, asks for data only while a
                // worker exists and the device is found. Other ticks are skipped, but the schedule
                // keeps running.
                if (worker != null) {
                    if (deviceFound) {
                        worker.sendPacket(sendCommands.get(CommandType.SEND_GET_DATA).build(sessionByteA, sessionByteB));
                    }
                }
            }
        };
        pollFuture = scheduler10.scheduleAtFixedRate(runnable, 0, 1, TimeUnit.SECONDS);
    }

    @Override
    public void setFeatureValue(Equipment2.EquipmentFeature feature, float value) {
        int currentDown = 0;
        // Slope below zero is clamped to 0 and rounded for targetSlope. The equality check uses
        // the clamped, unrounded value, and a match returns before the parent call: for example,
        // -1.5 becomes 0 and returns at once if targetSlope is already 0.
        if (feature == Equipment2.EquipmentFeature.FEATURE_SLOPE) {
            if (value < 0) value = 0;
            currentDown = Math.round(value);
            if (targetSlope == value) return;
            // The slope request is a route info message with an empty payload, built fresh with
            // the current session bytes.
            byte[] setCurrentDown = new BleMessage(CommandType.SEND_IROUTE_INFO, (byte) -84, new byte[]{}).build(sessionByteA, sessionByteB);
            worker.sendPacket(setCurrentDown);
            targetSlope = currentDown;
        }
        super.setFeatureValue(feature, value);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        // Uses the primary service set when present, else the alternate set, then sends connect to
        // begin the handshake.
        if (BleManager.containsService(services, SERVICE_UUID)) {
            worker.subscribeService(SERVICE_UUID, true);
            worker.setReadCharacteristic(WRITE_UUID);
            worker.setWriteCharacteristic(NOTIFY_UUID);
        } else {
            worker.subscribeService(ALT_SERVICE_UUID, true);
            worker.setReadCharacteristic(ALT_WRITE_UUID);
            worker.setWriteCharacteristic(ALT_NOTIFY_UUID);
        }
        byte[] packet = sendCommands.get(CommandType.SEND_CONNECT).build(sessionByteA, sessionByteB);
        worker.sendPacket(packet);
    }
}
