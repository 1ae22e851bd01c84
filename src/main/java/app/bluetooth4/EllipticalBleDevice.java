/*
 * Drives an elliptical trainer over BLE. The constructor fills the command, response and error
 * tables, then onValueChanged dispatches each notification by its opcode byte to carry a handshake
 * forward. A connect response starts a once-per-second distance integrator and asks for the
 * maximum load. The max-load reply sets the upper level, selects sport mode and sends start a
 * second later, and the key-command response starts a one-second data poll. Every outgoing packet
 * takes its sequence bytes from nextSeqA and nextSeqB at the moment it is built.
 */
package app.bluetooth4;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import ble.BleManager;
import com.jalrilia.equipment.Equipment2;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Responses are keyed by the opcode as an unsigned int, so a lookup must mask the received byte
 * with 0xFF; 0xB0 as a signed byte is -80 and would not match.
 */
public final class EllipticalBleDevice extends BikeDeviceBase {
    /** Set on the first sample with distance or power, when the heartbeat starts. */
    public boolean heartbeatStarted;

    public EllipticalBleDevice(Context context, String name) {
        super(context, name);

        // Each command is registered under its type with a command byte and a second byte;
        // SEND_RESET, SEND_STOP and SEND_START share 0xA5 and differ only in that second byte.
        CommandRegistry.putCommand(BleMessage.CommandType.NULL, (byte) 0x00, (byte) 0x00, commandMap, BleMessage.CommandType.NULL);
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_CONNECT, (byte) 0xA0, (byte) 0x00, commandMap, BleMessage.CommandType.SEND_CONNECT);
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_RESET, (byte) 0xA5, (byte) 0x04, commandMap, BleMessage.CommandType.SEND_RESET);
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_STOP, (byte) 0xA5, (byte) 0x03, commandMap, BleMessage.CommandType.SEND_STOP);
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_START, (byte) 0xA5, (byte) 0x02, commandMap, BleMessage.CommandType.SEND_START);
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_GET_DATA, (byte) 0xA2, (byte) 0x00, commandMap, BleMessage.CommandType.SEND_GET_DATA);
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_GET_MAX_LOAD, (byte) 0xA1, (byte) 0x00, commandMap, BleMessage.CommandType.SEND_GET_MAX_LOAD);
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_SET_RESISTANCE, (byte) 0xA6, (byte) 0x00, commandMap, BleMessage.CommandType.SEND_SET_RESISTANCE);

        responseMap.put(0xB0, new BleMessage(BleMessage.CommandType.RESPONSE_CONNECT, (byte) 0xB0));
        responseMap.put(0xB7, new BleMessage(BleMessage.CommandType.RESPONSE_SPECIAL, (byte) 0xB7));
        responseMap.put(0xB2, new BleMessage(BleMessage.CommandType.RESPONSE_GET_DATA, (byte) 0xB2));
        responseMap.put(0xB1, new BleMessage(BleMessage.CommandType.RESPONSE_GET_MAX_LOAD, (byte) 0xB1));
        responseMap.put(0xB5, new BleMessage(BleMessage.CommandType.RESPONSE_SET_KEY_COMMAND_RESPONSE, (byte) 0xB5));
        responseMap.put(0xB6, new BleMessage(BleMessage.CommandType.RESPONSE_SET_RESISTANCE_RESPONSE, (byte) 0xB6));

        // These codes are compared with byte 4 of a 0xB7 reply, and only ERROR_ID triggers any
        // action here.
        errorMap.put(BleMessage.CommandType.ERROR_E2, new BleMessage(BleMessage.CommandType.ERROR_E2, (byte) 0x02));
        errorMap.put(BleMessage.CommandType.ERROR_E5, new BleMessage(BleMessage.CommandType.ERROR_E5, (byte) 0x03));
        errorMap.put(BleMessage.CommandType.ERROR_ID, new BleMessage(BleMessage.CommandType.ERROR_ID, (byte) 0x04));

        this.features.put(Equipment2.EquipmentFeature.FEATURE_CADENCE, true);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_SPEED, true);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_DISTANCE, true);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_HEART_RATE, true);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_POWER, true);
        this.equipmentType = Equipment2.EquipmentType.TYPE_ELLIPTICAL;
        this.mReceiver.put(Equipment2.EquipmentFeature.FEATURE_SLOPE, true);
        // The ranges start from the inherited levels; maxRange is replaced once the max-load reply
        // arrives.
        this.maxRange = maxLevel;
        this.minRange = minLevel;

        isInitialized = true;
    }

    @Override
    public final void stop() {

        byte command[] = commandMap.get(BleMessage.CommandType.SEND_STOP)
                .toPacket(nextSeqA(), nextSeqB());
        worker.sendPacket(command);

        if (dataPollFuture != null) {
            dataPollFuture.cancel(true);
        }
        // Clearing polling stops slope changes from sending resistance. dataPollFuture stays
        // non-null, so a later 0xB5 reply will not restart polling; only a fresh connect reply
        // clears it.
        polling = false;

        // Give the stop command time to reach the device before disconnecting
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EllipticalBleDevice.super.stop();
            }
        }, 500);
    }

    @Override
    public final void onValueChanged(UUID uuid, byte[] value) {

        byte[] data = value;
        // The opcode sits at index 1, so anything shorter than the header is ignored.
        if (data.length < 4) {
            return;
        }

        String result = "";
        for (int n = 0; n < value.length; n++) {
            if (!result.equals("")) {
                result += " | ";
            }
            result += Integer.toHexString((int) value[n]);
        }

        // Masking turns the signed byte into 0 to 255 so it matches the int keys of responseMap.
        int opCode = ((int) data[1]) & 0xFF;
        Log.e("LOGBLEICONSZERO", "check hashmap contains key " + Integer.toHexString(opCode));
        if (responseMap.containsKey(opCode)) {

            switch (opCode) {
                case 0xB0:
                    // Cancelling the old tick and poll first keeps a reconnect from running two of
                    // each.
                    resetState();
                    this.connected = true;
                    if (distanceTickFuture != null) {
                        distanceTickFuture.cancel(false);
                    }
                    if (dataPollFuture != null) {
                        dataPollFuture.cancel(true);
                        dataPollFuture = null;
                    }
                    // Integrate speed (km/h) into distance (m) once per second
                    distanceTickFuture = tickExecutor.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            if (speed > 0) {
                                // Speed in km/h divided by 3.6 gives metres per second; at 12.5
                                // km/h each tick adds about 3.47 m.
                                distance += (speed / 3.6);
                            }
                        }
                    }, 0, 1, TimeUnit.SECONDS);
                    // The handshake continues when the 0xB1 reply arrives.
                    worker.sendPacket(commandMap.get(BleMessage.CommandType.SEND_GET_MAX_LOAD).
                            toPacket(nextSeqA(), nextSeqB()));
                    break;
                case 0xB7:

                    if (data[4] == errorMap.get(BleMessage.CommandType.ERROR_ID).code) {
                        // The counters are set one below the received sequence bytes at indices 2
                        // and 3 before nextSeqA and nextSeqB build the resent connect request.
                        txSeqA = (byte) ((int) data[2] - 1);
                        txSeqB = (byte) ((int) data[3] - 1);

                        worker.sendPacket(commandMap.get(BleMessage.CommandType.SEND_CONNECT).
                                toPacket(nextSeqA(), nextSeqB()));
                    }
                    break;
                case 0xB2:
                    try {
                        // nanoTime is monotonic, and these seconds are only compared with
                        // lastDataTime, never with wall-clock time.
                        long timeSeconds = System.nanoTime() / 1000000000L;
                        // Every payload byte is transmitted offset by one
                        int byte2 = data[4];
                        int byte3 = data[5];
                        // Subtracting one and masking gives 0 to 255; a received 0x02 decodes to
                        // 1, and a received 0x00 wraps to 255.
                        int xa1 = ((byte) (data[6] - 1)) & 0xFF;
                        int xa2 = ((byte) (data[7] - 1)) & 0xFF;
                        int d1 = ((byte) (data[8] - 1)) & 0xFF;
                        int d2 = ((byte) (data[9] - 1)) & 0xFF;

                        int byte8 = data[10];
                        int byte9 = data[11];
                        int rpm1 = ((byte) (data[12] - 1)) & 0xFF;
                        int rpm2 = ((byte) (data[13] - 1)) & 0xFF;
                        int hr1 = ((byte) (data[14] - 1)) & 0xFF;
                        int hr2 = ((byte) (data[15] - 1)) & 0xFF;
                        int p1 = ((byte) (data[16] - 1)) & 0xFF;
                        int p2 = ((byte) (data[17] - 1)) & 0xFF;
                        int checksum = data[18];

                        // For example xa1 = 1 and xa2 = 25 give 10 + 2.5 = 12.5, d1 = 3 and d2 =
                        // 40 give 340, and p1 = 12 and p2 = 5 give 120.5.
                        float s1 = (xa1 * 10) + (xa2 / 10f);
                        int dist = (d1 * 100) + d2;
                        int cadence = (rpm1 * 100) + rpm2;
                        int hr = (hr1 * 100) + hr2;
                        float power = p1 * 10 + (p2 / 10f);

                        this.speed = s1;
                        this.idle = false;

                        // A powered sample records the time; a zero-power sample marks the device
                        // idle whenever the current second is not before that record.
                        if (power != 0F) {
                            this.lastDataTime = timeSeconds;
                        } else if (timeSeconds >= this.lastDataTime
                                && this.equipmentType != Equipment2.EquipmentType.TYPE_TREADMILL) {
                            this.idle = true;
                        }

                        // The flag makes the heartbeat start only once, on the first sample
                        // showing distance or power.
                        if ((dist > 0 || power > 0F) && !this.heartbeatStarted) {
                            this.startHeartbeat();
                            this.heartbeatStarted = true;
                        }

                        // The integrated distance is truncated to whole metres and the
                        // device-reported dist is passed separately; cadence and power are
                        // narrowed to short.
                        updateData((short) cadence, (int) this.distance, -1, hr, dist, s1, (short) power);
                    } catch (ArrayIndexOutOfBoundsException ae) {
                        Log.e("LOGBLEICONSZERO", "Data wrong size : " + data.length);
                    }
                    break;

                case 0xB5:
                    break;
                case 0xB1:
                    // Byte 4, minus the one offset, becomes both maxLevel and maxRange.
                    this.maxRange = (byte) (maxLevel = ((byte) (data[4] - 1)));
                    // Sport mode goes out at once with payload 0x01, and start follows 1000 ms
                    // later.
                    worker.sendPacket(new BleMessage(BleMessage.CommandType.SEND_SPORT_MODE, (byte) 0xA3, new byte[]{0x01}).
                            toPacket(nextSeqA(), nextSeqB()));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte command[] = commandMap.get(BleMessage.CommandType.SEND_START).toPacket(nextSeqA(), nextSeqB());
                            worker.sendPacket(command);
                        }
                    }, 1000);
                    break;
                case 0xB6:

                    break;
                default:
                    break;
            }

            // Polling starts on the first key-command reply after a connect, and the null check
            // stops duplicate schedules.
            if (opCode == 0xB5 && dataPollFuture == null) {
                polling = true;
                // Level 5 matches defaultLevel in onFeatureChanged, so slope zero keeps the same
                // resistance.
                setResistance(5);
                // Request workout data from the device every second
                dataPollFuture = pollExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // The worker is read into a local and checked, and packets are sent only
                        // while running is set.
                        BleManager manager = worker;
                        if (manager != null && running) {
                            manager.sendPacket(
                                    commandMap.get(BleMessage.CommandType.SEND_GET_DATA).
                                            toPacket(nextSeqA(), nextSeqB()));
                        }
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    @Override
    public final void onFeatureChanged(Equipment2.EquipmentFeature f, float value) {
        super.onFeatureChanged(f, value);
        if (f == Equipment2.EquipmentFeature.FEATURE_SLOPE) {
            // Resistance is sent only when the slope differs from lastSlope and the data poll is
            // active.
            if (lastSlope != slope && polling) {
                int level = 5;
                int defaultLevel = 5;
                // Map the slope onto the resistance range around the default level
                if (slope < 0) {
                    // A slope of exactly zero leaves slopeFactor at its last value, which does not
                    // matter because zero times it keeps the default level.
                    slopeFactor = (minLevel - defaultLevel) / -10f;
                    // If minLevel is above the default the factor comes out negative, and flipping
                    // it keeps negative slopes lowering the level.
                    if (slopeFactor < 0) {
                        slopeFactor *= -1;
                    }
                } else if (slope > 0) {
                    slopeFactor = (maxLevel - defaultLevel) / 10f;
                }
                int changeLevel = (int) (defaultLevel + (slope * slopeFactor));
                // Clamping keeps large slopes within the device's level range.
                if (changeLevel < minLevel) {
                    level = minLevel;
                } else if (changeLevel > maxLevel) {
                    level = maxLevel;
                } else {
                    level = changeLevel;
                }
                setResistance(level);
            }
        }
    }

    public final void setTargetPower(float power) {
        // Power is clamped to the level range and truncated; with maxRange 16 a request of 20.7
        // sends level 16.
        if (power > this.maxRange) {
            power = this.maxRange;
        }
        if (power < this.minRange) {
            power = this.minRange;
        }

        int p = (int) power;
        setResistance(p);
    }

    public final void setResistance(int level) {
        // The level is sent plus one, matching the offset removed from received bytes; level 5
        // goes out as 6.
        BleMessage resistanceMessage = new BleMessage(
                BleMessage.CommandType.SEND_SET_RESISTANCE, (byte) 0xA6, (byte) (level + 1));
        byte[] resistanceCommand = resistanceMessage.toPacket(nextSeqA(), nextSeqB());
        worker.sendPacket(resistanceCommand);
    }
}
