/*
 * Drives a treadmill over Bluetooth LE with byte-coded command tables. The constructor fills a
 * table of outgoing commands, a table of reply ids and a one-entry error table. write() routes
 * each incoming packet by matching its second byte against the reply ids, then switches on the
 * matched code. One reply kind starts the startup sequence and sets data requests as the polling
 * command, or stores the device id bytes and asks again. Data replies become RunningData, feed the
 * running distance and go to updateStatus. setFeature resends the resistance command with a new
 * slope, but only after enableControl() has set the stopped flag.
 */
package app.bluetooth;

import app.equipment.bike.EquipmentHelper;
import app.bluetooth.model.Command2;
import app.bluetooth.model.DeviceState2;
import app.bluetooth.model.RunningData;
import com.jalrilia.equipment.Equipment2;

import java.util.HashMap;
import java.util.Objects;

/**
 * Treadmill variant of BleTrainerEquipment that fills the inherited command maps, feature flags
 * and connection state, and reacts to device replies through write().
 */
public final class TreadmillProtocol2 extends BleTrainerEquipment {

    /**
     * Running distance in metres, grown by each data packet and set back to zero by
     * resetDistance().
     */
    public float distance;
    /**
     * Last gear read from a data packet; sent as gear + 1 in byte 7 of the resistance payload.
     */
    public int gear;
    /**
     * Ramp level, 5 by default; sent as rampLevel + 1 in byte 8 of the resistance payload.
     */
    public int rampLevel;
    /**
     * Counts replies of one kind; on the third, the settings go back to their defaults.
     */
    public int retryCount;
    /**
     * Slope set through setFeature, 0 by default; sent as slopeLevel + 1 in byte 9 of the
     * resistance payload.
     */
    public int slopeLevel;

    public TreadmillProtocol2(String str) {
        super(str);
        Command2.CommandCode commandCode = Command2.CommandCode.NULL;
        // Each command is keyed by its own code, so the map lookups in write() and setFeature()
        // find it by that code. SEND_RESET and SEND_START share id -91 and differ only in the
        // second byte.
        CommandHelper.putCommand(commandCode, (byte) 0, (byte) 0, this.primaryCommands, commandCode);
        Command2.CommandCode commandCode2 = Command2.CommandCode.SEND_CONNECT;
        CommandHelper.putCommand(commandCode2, (byte) -96, (byte) 0, this.primaryCommands, commandCode2);
        Command2.CommandCode commandCode3 = Command2.CommandCode.SEND_RESET;
        CommandHelper.putCommand(commandCode3, (byte) -91, (byte) 4, this.primaryCommands, commandCode3);
        Command2.CommandCode commandCode4 = Command2.CommandCode.SEND_GET_MAX_LOAD;
        CommandHelper.putCommand(commandCode4, (byte) -95, (byte) 0, this.primaryCommands, commandCode4);
        Command2.CommandCode commandCode5 = Command2.CommandCode.SEND_SPORT_MODE;
        CommandHelper.putCommand(commandCode5, (byte) -93, (byte) 4, this.primaryCommands, commandCode5);
        Command2.CommandCode commandCode6 = Command2.CommandCode.SEND_IROUTE_INFO;
        // Commands with a fixed payload are built directly rather than through the helper.
        this.primaryCommands.put(commandCode6, new Command2(commandCode6, (byte) -84, new byte[]{1, 100, 100}));
        Command2.CommandCode commandCode7 = Command2.CommandCode.SEND_SPORT_SET_DATA;
        // SEND_SPORT_SET_DATA and SEND_SET_RESISTANCE share id -92 and an 11-byte payload of all
        // ones.
        this.primaryCommands.put(commandCode7, new Command2(commandCode7, (byte) -92, new byte[]{1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1}));
        Command2.CommandCode commandCode8 = Command2.CommandCode.SEND_LOADING_STATUS;
        CommandHelper.putCommand(commandCode8, (byte) -81, (byte) 2, this.primaryCommands, commandCode8);
        Command2.CommandCode commandCode9 = Command2.CommandCode.SEND_GET_DATA;
        CommandHelper.putCommand(commandCode9, (byte) -94, (byte) 0, this.primaryCommands, commandCode9);
        Command2.CommandCode commandCode10 = Command2.CommandCode.SEND_START;
        CommandHelper.putCommand(commandCode10, (byte) -91, (byte) 2, this.primaryCommands, commandCode10);
        Command2.CommandCode commandCode11 = Command2.CommandCode.SEND_SET_RESISTANCE;
        // This all-ones payload stays in place until setFeature or the third retry replaces it
        // with one that carries the current gear, ramp and slope.
        this.primaryCommands.put(commandCode11, new Command2(commandCode11, (byte) -92, new byte[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}));
        Command2.CommandCode commandCode12 = Command2.CommandCode.RESPONSE_CONNECT;
        // Reply entries hold only the id byte that write() compares with byte 1 of each incoming
        // packet.
        EquipmentHelper.putEntry(commandCode12, (byte) -80, this.secondaryCommands, commandCode12);
        Command2.CommandCode commandCode13 = Command2.CommandCode.RESPONSE_RESET;
        EquipmentHelper.putEntry(commandCode13, (byte) -75, this.secondaryCommands, commandCode13);
        Command2.CommandCode commandCode14 = Command2.CommandCode.RESPONSE_GET_MAX_LOAD;
        EquipmentHelper.putEntry(commandCode14, (byte) -79, this.secondaryCommands, commandCode14);
        Command2.CommandCode commandCode15 = Command2.CommandCode.RESPONSE_LOADING_STATUS;
        EquipmentHelper.putEntry(commandCode15, (byte) -65, this.secondaryCommands, commandCode15);
        Command2.CommandCode commandCode16 = Command2.CommandCode.RESPONSE_GET_DATA;
        EquipmentHelper.putEntry(commandCode16, (byte) -78, this.secondaryCommands, commandCode16);
        Command2.CommandCode commandCode17 = Command2.CommandCode.DKN_RESPONSE_CONNECT;
        EquipmentHelper.putEntry(commandCode17, (byte) 48, this.secondaryCommands, commandCode17);
        Command2.CommandCode commandCode18 = Command2.CommandCode.ERROR_ID;
        // Kept in a separate map because write() compares its id with byte 4 of a packet, not byte
        // 1.
        EquipmentHelper.putEntry(commandCode18, (byte) 4, this.tertiaryCommands, commandCode18);
        // Features the treadmill reports, as opposed to the extra features below that it can be
        // asked to change.
        this.features.put(Equipment2.EquipmentFeature.FEATURE_SPEED, Boolean.TRUE);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_DISTANCE, Boolean.TRUE);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_POWER, Boolean.TRUE);
        this.features.put(Equipment2.EquipmentFeature.FEATURE_HEART_RATE, Boolean.TRUE);
        this.type = Equipment2.EquipmentType2.TYPE_TREADMILL;
        this.extraFeatures.put(Equipment2.EquipmentFeature.FEATURE_SLOPE, Boolean.TRUE);
        this.extraFeatures.put(Equipment2.EquipmentFeature.FEATURE_SPEED, Boolean.TRUE);
        this.ready = false;
        // Both device id bytes start nonzero, so the reply handled in case 14 of write() takes the
        // startup branch unless they read zero there.
        this.connection.deviceHigh = (byte) 4;
        this.connection.deviceLow = (byte) 1;
        this.connection.flags = (byte) -16;
        this.slopeLevel = 0;
        this.gear = 0;
        this.rampLevel = 5;
    }

    @Override
    public final void write(byte[] bArr) {
        for (Command2 command2 : this.secondaryCommands.values()) {
            if (command2.id == bArr[1]) {
                Command2.CommandCode commandCode = command2.code;
                Objects.toString(commandCode);
                switch (commandCode.ordinal()) {
                    case 14:
                        resetConnection();
                        DeviceState2 deviceState2 = this.connection;
                        byte b = deviceState2.deviceHigh;
                        byte b2 = deviceState2.deviceLow;
                        // With a known device id, the connection is marked busy and the startup
                        // sequence is queued in this order: reset three times, max load, sport
                        // mode, route info three times, sport data, resistance.
                        if (b != 0 || b2 != 0) {
                            deviceState2.busy = true;
                            this.running = true;
                            HashMap<Command2.CommandCode, Command2> hashMap = this.primaryCommands;
                            deviceState2.setPollingCommand(hashMap.get(Command2.CommandCode.SEND_GET_DATA));
                            Command2.CommandCode commandCode2 = Command2.CommandCode.SEND_RESET;
                            deviceState2.sendCommand(hashMap.get(commandCode2));
                            deviceState2.sendCommand(hashMap.get(commandCode2));
                            deviceState2.sendCommand(hashMap.get(commandCode2));
                            deviceState2.sendCommand(hashMap.get(Command2.CommandCode.SEND_GET_MAX_LOAD));
                            deviceState2.sendCommand(hashMap.get(Command2.CommandCode.SEND_SPORT_MODE));
                            Command2.CommandCode commandCode3 = Command2.CommandCode.SEND_IROUTE_INFO;
                            deviceState2.sendCommand(hashMap.get(commandCode3));
                            deviceState2.sendCommand(hashMap.get(commandCode3));
                            deviceState2.sendCommand(hashMap.get(commandCode3));
                            deviceState2.sendCommand(hashMap.get(Command2.CommandCode.SEND_SPORT_SET_DATA));
                            deviceState2.sendCommand(hashMap.get(Command2.CommandCode.SEND_SET_RESISTANCE));
                            break;
                        } else {
                            // Both id bytes read zero here, so bytes 2 and 3 of the packet become
                            // the device id before the connect request goes out again.
                            deviceState2.deviceHigh = bArr[2];
                            deviceState2.deviceLow = bArr[3];
                            deviceState2.sendCommand(this.primaryCommands.get(Command2.CommandCode.DKN_SEND_CONNECT));
                            break;
                        }
                    case 15:
                        // Only a packet whose byte 4 equals the error id (4) makes the code adopt
                        // bytes 2 and 3 as the device id and send a plain connect.
                        if (bArr[4] == this.tertiaryCommands.get(Command2.CommandCode.ERROR_ID).id) {
                            DeviceState2 deviceState22 = this.connection;
                            deviceState22.deviceHigh = bArr[2];
                            deviceState22.deviceLow = bArr[3];
                            deviceState22.sendCommand(this.primaryCommands.get(Command2.CommandCode.SEND_CONNECT));
                            break;
                        } else {
                            break;
                        }
                    case 16:
                        this.connection.getClass();
                        // Fields in a data packet are stored plus one, so each is reduced by one
                        // after reading. For example, byte 15 equal to 1 decodes to 0, and the
                        // start command is then sent three times.
                        if (((byte) (bArr[15] - 1)) == 0) {
                            HashMap<Command2.CommandCode, Command2> hashMap2 = this.primaryCommands;
                            DeviceState2 deviceState23 = this.connection;
                            Command2.CommandCode commandCode4 = Command2.CommandCode.SEND_START;
                            deviceState23.sendCommand(hashMap2.get(commandCode4));
                            deviceState23.sendCommand(hashMap2.get(commandCode4));
                            deviceState23.sendCommand(hashMap2.get(commandCode4));
                        }
                        DeviceState2.RunningType runningType = DeviceState2.RunningType.IRUNNING_TYPE_TREADMILL;
                        // Bytes 12 and 13 and bytes 6 to 11 fill RunningData in that order. The
                        // constant zeros fill the slots this packet does not carry.
                        byte b3 = (byte) (bArr[12] - 1);
                        byte b4 = (byte) (bArr[13] - 1);
                        byte b5 = (byte) (bArr[6] - 1);
                        byte b6 = (byte) (bArr[7] - 1);
                        byte b7 = (byte) (bArr[8] - 1);
                        byte b8 = (byte) (bArr[9] - 1);
                        byte b9 = (byte) (bArr[10] - 1);
                        byte b10 = (byte) (bArr[11] - 1);
                        RunningData runningData = new RunningData(runningType, b3, b4, (byte) 0, (byte) 0, b5, b6, b7, b8, b9, b10, (byte) 0, (byte) 0);
                        this.defaultCommand = runningData;
                        // speed is in km/h; adding it divided by 3.6 accumulates metres per update
                        this.distance = (float) ((runningData.getSpeed() / 3.6d) + this.distance);
                        RunningData runningData2 = this.defaultCommand;
                        this.gear = (int) runningData2.gear;
                        this.rampLevel = (int) runningData2.rampLevel;
                        // Movement is reported only for a speed above zero. A stopped belt never
                        // calls startMoving() here.
                        if (this.defaultCommand.getSpeed() > 0.0f) {
                            startMoving();
                        }
                        this.defaultCommand.getClass();
                        this.defaultCommand.getClass();
                        RunningData runningData3 = this.defaultCommand;
                        // Power is cast to short. Distance is the running total above. For
                        // example, at 7.2 km/h each packet adds 2.0 metres before the total is
                        // reported.
                        updateStatus((short) runningData3.getPower(), this.distance, -1.0f, runningData3.getIncline(), runningData3.getSpeed(), -1);
                        break;
                    case 17:
                        this.connection.getClass();
                        if (((byte) (bArr[6] - 1)) != 0) {
                            byte b11 = bArr[6];
                            break;
                        }
                        break;
                    case 22:
                        // The counter goes 1, 2, 3. On 3 it returns to 0, so every third reply of
                        // this kind forces the defaults.
                        int i = this.retryCount + 1;
                        this.retryCount = i;
                        if (i == 3) {
                            this.retryCount = 0;
                            this.slopeLevel = 0;
                            this.gear = 0;
                            this.rampLevel = 5;
                            HashMap<Command2.CommandCode, Command2> hashMap3 = this.primaryCommands;
                            Command2.CommandCode commandCode5 = Command2.CommandCode.SEND_SET_RESISTANCE;
                            hashMap3.remove(commandCode5);
                            HashMap<Command2.CommandCode, Command2> hashMap4 = this.primaryCommands;
                            // The defaults encode as gear 0 → 1, ramp 5 → 6 and slope 0 → 1 in
                            // bytes 7, 8 and 9. The result is {1,1,1,1,1,1,1,1,6,1,1}.
                            byte[] bArr2 = {1, 1, 1, 1, 1, 1, 1, (byte) (this.gear + 1), (byte) (this.rampLevel + 1), (byte) (this.slopeLevel + 1), 1};
                            hashMap4.put(commandCode5, new Command2(commandCode5, (byte) -92, bArr2));
                            this.connection.sendCommand(this.primaryCommands.get(commandCode5));
                            break;
                        } else {
                            break;
                        }
                    case 23:
                        byte b12 = bArr[4];
                        this.connection.getClass();
                        break;
                    case 25:
                    case 26:
                        byte b13 = bArr[14];
                        this.connection.getClass();
                        if (((byte) (b13 - 1)) != 0) {
                            byte b14 = bArr[14];
                        }
                        // continues with the status byte check of case 24
                    case 24:
                        byte b15 = bArr[4];
                        this.connection.getClass();
                        if (((byte) (b15 - 1)) != 1) {
                            byte b16 = bArr[4];
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final void enableControl() {
        this.stopped = true;
    }

    @Override
    public final void resetDistance() {
        // Only the running total is cleared. The next data packet starts adding from zero.
        this.distance = 0.0f;
    }

    @Override
    public final void setFeature(Equipment2.EquipmentFeature equipmentFeature, float f) {
        if (this.stopped) {
            if (f < 0.0f) {
                f = 0.0f;
            }
            if (equipmentFeature != Equipment2.EquipmentFeature.FEATURE_SLOPE) {
                return;
            }
            // A request that truncates to the current slope sends nothing, so repeated equal
            // values cause no traffic.
            if (this.slopeLevel != ((int) f)) {
                this.slopeLevel = (int) f;
                HashMap<Command2.CommandCode, Command2> hashMap = this.primaryCommands;
                Command2.CommandCode commandCode = Command2.CommandCode.SEND_SET_RESISTANCE;
                hashMap.remove(commandCode);
                HashMap<Command2.CommandCode, Command2> hashMap2 = this.primaryCommands;
                // Slope is written as (byte)(slope + 1), which keeps only the low 8 bits. A slope
                // of 255 is therefore sent as 0.
                byte[] bArr = {1, 1, 1, 1, 1, 1, 1, (byte) (this.gear + 1), (byte) (this.rampLevel + 1), (byte) (this.slopeLevel + 1), 1};
                hashMap2.put(commandCode, new Command2(commandCode, (byte) -92, bArr));
                this.connection.sendCommand(this.primaryCommands.get(commandCode));
            }
        }
    }
}
