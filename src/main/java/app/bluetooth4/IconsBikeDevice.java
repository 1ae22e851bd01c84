/*
 * Drives a bike trainer over the packet protocol set up by BikeDeviceBase, with each field byte
 * sent as its value plus one. The constructor fills the command, response and error tables.
 * onValueChanged then steps through a handshake: B0 starts the distance tick and asks for the
 * maximum load; B1 sets the level range, sends the sport mode and then START; a B5 key reply of 1
 * starts a once-a-second data poll. Each B2 packet is decoded and published. A mode change on
 * rediscovery sends STOP, and later B5 replies send RESET and a fresh CONNECT.
 */
package app.bluetooth4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalrilia.equipment.EquipmentCore.EquipmentFeature;
import com.jalrilia.equipment.EquipmentCore.EquipmentType;
import com.jalrilia.equipment.EquipmentCore.ResistanceMode;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class IconsBikeDevice extends BikeDeviceBase {

    public final String logTag = "ICONSBIKE";

    /**
     * Set when a mode change restarts the session; the first B2 packet with a nonzero 16-17 value
     * clears it and resends the level or target power one second later.
     */
    public Boolean startPending;
    /**
     * Starts at BRAKE, so the first onServicesDiscovered() call with any other resistanceMode runs
     * the restart path.
     */
    public ResistanceMode lastMode = ResistanceMode.BRAKE;
    /**
     * True from a mode change until a B5 key reply of 3 arrives; while it is set, key reply 2
     * sends RESET and key reply 3 sends CONNECT.
     */
    public Boolean resetPending;
    /**
     * Last level requested, kept so it can be resent after a restart; it defaults to 1.
     */
    public int currentLevel = 1;

    public IconsBikeDevice(Context context, String macAddress) {
        super(context, macAddress);
        this.startPending = false;
        this.resetPending = false;

        CommandRegistry.putCommand(BleMessage.CommandType.NULL, (byte) 0, (byte) 0, commandMap, BleMessage.CommandType.NULL);
        // 0xA0
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_CONNECT, (byte) 160, (byte) 0, commandMap, BleMessage.CommandType.SEND_CONNECT);
        // 0xA5, 0x04
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_RESET, (byte) 165, (byte) 4, commandMap, BleMessage.CommandType.SEND_RESET);
        // 0xA5, 0x03
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_STOP, (byte) 165, (byte) 3, commandMap, BleMessage.CommandType.SEND_STOP);
        // 0xA5, 0x02
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_START, (byte) 165, (byte) 2, commandMap, BleMessage.CommandType.SEND_START);
        // 0xA2
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_GET_DATA, (byte) 162, (byte) 0, commandMap, BleMessage.CommandType.SEND_GET_DATA);
        // 0xA1
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_GET_MAX_LOAD, (byte) 161, (byte) 0, commandMap, BleMessage.CommandType.SEND_GET_MAX_LOAD);
        // 0xA6
        CommandRegistry.putCommand(BleMessage.CommandType.SEND_SET_RESISTANCE, (byte) 166, (byte) 0, commandMap, BleMessage.CommandType.SEND_SET_RESISTANCE);

        // Keys are the unsigned response byte as an int, which matches the masked data[1] in
        // onValueChanged.
        responseMap.put(176, new BleMessage(BleMessage.CommandType.RESPONSE_CONNECT, (byte) 0xB0));
        responseMap.put(183, new BleMessage(BleMessage.CommandType.RESPONSE_SPECIAL, (byte) 0xB7));
        responseMap.put(178, new BleMessage(BleMessage.CommandType.RESPONSE_GET_DATA, (byte) 0xB2));
        responseMap.put(177, new BleMessage(BleMessage.CommandType.RESPONSE_GET_MAX_LOAD, (byte) 0xB1));
        responseMap.put(181, new BleMessage(BleMessage.CommandType.RESPONSE_SET_KEY_COMMAND_RESPONSE, (byte) 0xB5));
        responseMap.put(182, new BleMessage(BleMessage.CommandType.RESPONSE_SET_RESISTANCE_RESPONSE, (byte) 0xB6));
        responseMap.put(184, new BleMessage(BleMessage.CommandType.RESPONSE_SET_TARGET_POWER, (byte) 0xB8));

        // Only ERROR_ID is consulted, by comparing its code with byte 4 of a B7 packet.
        errorMap.put(BleMessage.CommandType.ERROR_E2, new BleMessage(BleMessage.CommandType.ERROR_E2, (byte) 2));
        errorMap.put(BleMessage.CommandType.ERROR_E5, new BleMessage(BleMessage.CommandType.ERROR_E5, (byte) 3));
        errorMap.put(BleMessage.CommandType.ERROR_ID, new BleMessage(BleMessage.CommandType.ERROR_ID, (byte) 4));

        // Marks five features in mSender and, further down, slope and power in mReceiver;
        // setFeatureValue acts on slope and setTargetPower acts on power.
        this.mSender.put(EquipmentFeature.FEATURE_CADENCE, true);
        this.mSender.put(EquipmentFeature.FEATURE_SPEED, true);
        this.mSender.put(EquipmentFeature.FEATURE_DISTANCE, true);
        this.mSender.put(EquipmentFeature.FEATURE_HEART_RATE, true);
        this.mSender.put(EquipmentFeature.FEATURE_POWER, true);
        equipmentType = EquipmentType.TYPE_BIKE;

        this.mReceiver.put(EquipmentFeature.FEATURE_SLOPE, true);
        this.mReceiver.put(EquipmentFeature.FEATURE_POWER, true);
        // Copies the defaults 1 and 5. A B1 response later replaces maxRange.
        this.maxRange = this.maxLevel;
        this.minRange = this.minLevel;
        this.isControllable = true;
    }

    /**
     * Runs the restart path only when resistanceMode differs from the last mode seen. It cancels
     * polling, marks a start and a reset as pending, and sends STOP half a second later on the
     * main looper. If the mode is unchanged, only distance is reset.
     */
    @Override
    public final void onServicesDiscovered() {
        distance = 0.0f;
        if (lastMode != resistanceMode) {
            lastMode = resistanceMode;
            startPending = true;
            if (dataPollFuture != null)
                dataPollFuture.cancel(true);
            this.polling = false;
            resetPending = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    worker.sendPacket(commandMap.get(BleMessage.CommandType.SEND_STOP).toPacket(nextSeqA(), nextSeqB()));
                }
            }, 500);
        }
    }

    /**
     * Sends STOP, cancels the poll and clears polling, then runs the inherited stop 500 ms later.
     */
    @Override
    public final void stop() {
        byte[] stop = commandMap.get(BleMessage.CommandType.SEND_STOP).toPacket(nextSeqA(), nextSeqB());
        worker.sendPacket(stop);
        if (dataPollFuture != null) {
            dataPollFuture.cancel(true);
        }
        this.polling = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IconsBikeDevice.super.stop();
            }
        }, 500);
    }

    @Override
    public final void setFeatureValue(EquipmentFeature equipmentFeature, float value) {
        super.setFeatureValue(equipmentFeature, value);
        // Resistance follows slope only while polling and only when slope has actually changed,
        // with level 5 as the flat midpoint.
        if (equipmentFeature == EquipmentFeature.FEATURE_SLOPE) {
            if (this.lastSlope != this.slope && this.polling) {
                int resistanceLevel = this.minLevel;
                if (this.slope < 0.0f) {
                    // For a downhill slope the sign flip makes the factor (5 - minLevel) / 10,
                    // which is 0.4 with minLevel 1. So slope -5 gives 5 + (-5 × 0.4) = 3.
                    slopeFactor = (5 - resistanceLevel) / -10f;
                    if (slopeFactor < 0) {
                        slopeFactor *= -1f;
                    }
                } else if (this.slope > 0.0f) {
                    // Uphill uses the headroom above 5. With the default maxLevel of 5 the factor
                    // is 0 and the level stays at 5; with a B1 maximum of 16 it is 1.1, so slope 3
                    // gives (int) 8.3 = 8. A flat slope keeps the old factor, but multiplying by 0
                    // still yields 5.
                    slopeFactor = (this.maxLevel - 5) / 10f;
                }

                // The int cast truncates toward zero, and the clamp then keeps the result within
                // minLevel to maxLevel. For example, slope -20 with factor 0.4 gives -3, which
                // becomes 1.
                resistanceLevel = (int) (5 + (this.slope * slopeFactor));
                if (resistanceLevel < minLevel) {
                    resistanceLevel = minLevel;
                } else if (resistanceLevel > maxLevel) {
                    resistanceLevel = maxLevel;
                }

                currentLevel = resistanceLevel;
                sendResistance(resistanceLevel);
            }
        }
    }

    @Override
    public final void setResistance(float level) {
        // Clamps to minRange..maxRange and then truncates, so 7.9 sends level 7; in TARGET_POWER
        // mode sendResistance drops it.
        if (level > this.maxRange) {
            level = this.maxRange;
        }

        if (level < this.minRange) {
            level = this.minRange;
        }

        currentLevel = (int) level;
        sendResistance(currentLevel);
    }

    public final void setTargetPower(float power) {
        // Does nothing, and doesn't even store targetPower, unless the mode is TARGET_POWER.
        if (this.resistanceMode == ResistanceMode.TARGET_POWER) {
            this.targetPower = power;
            // Splits power into tens and a remainder, each sent plus one: 157 gives i = 15 and
            // round = 7, so the payload is 16 and 8. A remainder of 9.5 or more rounds to 10, so
            // 159.6 sends 16 and 11.
            int i = (int) Math.floor(power / 10.0d);
            int round = Math.round(power - ((float) (i * 10.0d)));
            byte[] tp = new BleMessage(BleMessage.CommandType.SEND_SET_TARGET_POWER, (byte) 168,
                    new byte[]{(byte) (i + 1), (byte) (round + 1)}).toPacket(nextSeqA(), nextSeqB());
            worker.sendPacket(tp);
        }
    }

    @Override
    public final void onValueChanged(UUID uuid, final byte[] data) {
        if (data.length < 4) {
            return;
        }
        int i;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (!sb.toString().equals("")) {
                sb.append(" | ");
            }

            sb.append("" + Integer.toHexString(b));
        }

        // Masking with 255 turns the signed byte into 0 to 255 so it matches the int keys of
        // responseMap.
        i = data[1] & 255;
        Log.e(logTag, "check hashmap contains key " + Integer.toHexString(i));
        if (responseMap.containsKey(i)) {
            // Always SEND_CONNECT; the B7 and B5 branches resend it to restart the handshake.
            final BleMessage.CommandType commandType = BleMessage.CommandType.SEND_CONNECT;
            switch (i) {
                case 176: // B0
                    notifyConnected();
                    connected = true;
                    if (distanceTickFuture != null)
                        distanceTickFuture.cancel(true);
                    // Every second adds speed / 3.6, converting km/h into distance per second, so
                    // 18 km/h adds 5 per tick. Each B0 reply cancels and replaces the tick.
                    distanceTickFuture = tickExecutor.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            // Calculate distance by speed
                            if (speed > 0) {
                                distance = (float) (speed / 3.6 + distance);
                            }
                        }
                    }, 0, 1, TimeUnit.SECONDS);
                    // Asking for the maximum load leads to the B1 branch, which continues the
                    // handshake.
                    worker.sendPacket(commandMap.get(BleMessage.CommandType.SEND_GET_MAX_LOAD).toPacket(nextSeqA(), nextSeqB()));
                    break;
                case 183: // B7
                    // On an ERROR_ID reply, the device's sequence bytes in data[2] and data[3] are
                    // adopted less one, so nextSeqA and nextSeqB then return exactly those bytes,
                    // and CONNECT is sent again.
                    if (data[4] == errorMap.get(BleMessage.CommandType.ERROR_ID).code) {
                        txSeqA = (byte) (data[2] - 1);
                        txSeqB = (byte) (data[3] - 1);
                        worker.sendPacket(commandMap.get(commandType).toPacket(nextSeqA(), nextSeqB()));
                        return;
                    }
                    return;
                case 178: // B2
                    try {
                        // Holds whole seconds of System.nanoTime; lastDataTime is kept in the same
                        // unit.
                        long nanos = System.nanoTime() / 1000000000;
                        byte byte5 = data[5];
                        // Each field byte arrives plus one; subtracting one and masking yields 0
                        // to 255.
                        int speedHigh = (byte) (data[6] - 1) & 255;
                        float speedLow = (byte) (data[7] - 1) & 255;
                        int byte8 = (byte) (data[8] - 1) & 255;
                        int byte9 = (byte) (data[9] - 1) & 255;
                        byte byte10 = data[10];
                        byte byte11 = data[11];
                        int byte12 = (byte) (data[12] - 1) & 255;
                        int byte13 = (byte) (data[13] - 1) & 255;
                        int byte14 = (byte) (data[14] - 1) & 255;
                        int byte15 = (byte) (data[15] - 1) & 255;
                        float byte16 = (byte) (data[16] - 1) & 255;
                        float byte17 = (byte) (data[17] - 1) & 255;
                        byte byte18 = data[18];
                        // Speed combines two bytes as high × 10 + low / 10, so decoded 2 and 50
                        // give 25.0. value16to17 uses the same scheme, while the 8-9, 12-13 and
                        // 14-15 pairs combine as high × 100 + low.
                        float currentSpeed = ((float) speedHigh * 10.0f) + (speedLow / 10.0f);
                        int value8to9 = (byte8 * 100) + byte9;
                        int value12to13 = (byte12 * 100) + byte13;
                        int value14to15 = (byte14 * 100) + byte15;
                        float value16to17 = (byte16 * 10.0f) + (byte17 / 10.0f);
                        this.speed = currentSpeed;
                        // Distance comes from the one-second tick rather than the packet, and it
                        // is published truncated to an int.
                        float currentDistance = this.distance;
                        this.idle = false;
                        // A zero 16-17 value marks the equipment idle unless it is a treadmill. A
                        // nonzero value records the time and, once after a restart, replays the
                        // pending setting.
                        if (value16to17 == 0.0f) {
                            if (nanos >= this.lastDataTime) {
                                if (equipmentType != EquipmentType.TYPE_TREADMILL)
                                    this.idle = true;
                            }
                        } else {
                            this.lastDataTime = nanos;
                            if (startPending) {
                                startPending = false;
                                // After one second, resends the target power or the level,
                                // whichever the current mode uses.
                                new android.os.Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (resistanceMode == ResistanceMode.TARGET_POWER)
                                            setTargetPower(targetPower);
                                        else
                                            sendResistance(currentLevel);
                                    }
                                }, 1000);
                            }
                        }

                        // onStarted fires when the 8-9 or 16-17 value is positive while paused is
                        // false; setting paused to true stops it from firing again.
                        if ((value8to9 > 0) || (value16to17 > 0.0f)) {
                            if (!paused) {
                                onStarted();
                                paused = true;
                            }
                        }
                        publishData((short) value12to13, (int) currentDistance, -1.0f, value14to15, value8to9, currentSpeed, (short) ((int) (value16to17)));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // A packet too short for a field ends decoding at the first missing byte,
                        // and nothing is published for it.
                        Log.e("Error", e.getMessage());
                    }
                    break;
                case 177: // B1
                    // The reported maximum, less one, becomes both maxLevel and maxRange, widening
                    // the range used by setResistance and by the uphill factor.
                    maxLevel = (byte) (data[4] - 1);
                    this.maxRange = maxLevel;
                    // Sport mode goes out as 1 for plain resistance or 3 for target power, and
                    // START follows one second later.
                    int mode = 0;
                    if (this.resistanceMode == ResistanceMode.TARGET_POWER)
                        mode = 2;
                    else
                        mode = 0;
                    worker.sendPacket(new BleMessage(BleMessage.CommandType.SEND_SPORT_MODE, (byte) 163, new byte[]{(byte) (mode + 1)}).toPacket(nextSeqA(), nextSeqB()));
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            byte[] start = commandMap.get(BleMessage.CommandType.SEND_START).toPacket(nextSeqA(), nextSeqB());
                            worker.sendPacket(start);
                        }
                    }, 1000);
                    break;
                case 181: // B5
                    if (data.length >= 5) {
                        // Key replies also arrive plus one. 1 starts the data poll, 2 sends RESET
                        // while a reset is pending, and 3 ends a pending reset by sending CONNECT
                        // again; other values are ignored.
                        byte keyCommand = (byte) (data[4] - 1);
                        switch (keyCommand) {
                            case 1:
                                this.polling = true;
                                if (dataPollFuture != null)
                                    dataPollFuture.cancel(true);
                                // The poll runs on pollExecutor and skips its send while there is
                                // no worker or no device found. Another key reply of 1 cancels and
                                // replaces it.
                                dataPollFuture = pollExecutor.scheduleAtFixedRate(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (worker != null && deviceFound) {
                                            byte[] getData = commandMap.get(BleMessage.CommandType.SEND_GET_DATA).toPacket(nextSeqA(), nextSeqB());
                                            worker.sendPacket(getData);
                                        }
                                    }
                                }, 0, 1, TimeUnit.SECONDS);
                                break;
                            case 2:
                                if (resetPending)
                                    worker.sendPacket(commandMap.get(BleMessage.CommandType.SEND_RESET).toPacket(nextSeqA(), nextSeqB()));
                                break;
                            case 3:
                                if (resetPending) {
                                    this.resetPending = false;
                                    worker.sendPacket(commandMap.get(commandType).toPacket(nextSeqA(), nextSeqB()));
                                }
                                break;

                        }
                    }
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Sends level plus one as the resistance byte. In TARGET_POWER mode nothing is sent, so
     * setResistance and slope changes only update currentLevel.
     */
    public final void sendResistance(int level) {
        if (this.resistanceMode != ResistanceMode.TARGET_POWER) {
            byte[] resistance = new BleMessage(BleMessage.CommandType.SEND_SET_RESISTANCE, (byte) 166, (byte) (level + 1)).toPacket(nextSeqA(), nextSeqB());
            worker.sendPacket(resistance);
        }
    }
}
