/*
 * Drives a Bluetooth treadmill on top of BleTrainerEquipment, using the same id-keyed
 * request/response protocol as the bike. The constructor registers outgoing commands, incoming
 * response ids and the ERROR_ID code, and sets the type to treadmill. It also marks speed,
 * distance, power and heart rate as readings, and slope and speed as settable. write dispatches
 * each frame by its response id. A connect response either stores device ids or queues the setup
 * sequence; data frames send start and route commands based on status bytes and feed
 * updateTreadmillData; a max-load reply sets maxResistance. onSetResistance rebuilds the
 * set-resistance command on each change, and onStart queues resets.
 */
package app.bluetooth;

import com.jalrilia.equipment.Equipment;
import app.equipment.bike.EquipmentHelper;
import java.util.HashMap;
import java.util.Objects;
import protocol.Command;
import protocol.DeviceState;
import protocol.RunningData;

public final class TreadmillProtocol extends BleTrainerEquipment {
    /**
     * Set when setup is queued after connecting. It is cleared once a data frame reports status 2,
     * 3, 2 and the route info has been resent, so that resend happens once per connection.
     */
    public boolean resetPending;
    /**
     * Running total built in write by adding speed / 3.6 for each data frame; only resetDistance
     * clears it.
     */
    public float distance;

    public TreadmillProtocol(String str) {
        super(str);
        HashMap<Command.CommandCode, Command> hashMap = this.primaryCommands;
        Command.CommandCode commandCode = Command.CommandCode.NULL;
        CommandHelper.putCommand(commandCode, (byte) 0, (byte) 0, hashMap, commandCode);
        HashMap<Command.CommandCode, Command> hashMap2 = this.primaryCommands;
        Command.CommandCode commandCode2 = Command.CommandCode.SEND_CONNECT;
        CommandHelper.putCommand(commandCode2, (byte) -96, (byte) 0, hashMap2, commandCode2);
        HashMap<Command.CommandCode, Command> hashMap3 = this.primaryCommands;
        Command.CommandCode commandCode3 = Command.CommandCode.DKN_SEND_CONNECT;
        CommandHelper.putCommand(commandCode3, (byte) -48, (byte) 0, hashMap3, commandCode3);
        HashMap<Command.CommandCode, Command> hashMap4 = this.primaryCommands;
        Command.CommandCode commandCode4 = Command.CommandCode.SEND_RESET;
        CommandHelper.putCommand(commandCode4, (byte) -91, (byte) 4, hashMap4, commandCode4);
        HashMap<Command.CommandCode, Command> hashMap5 = this.primaryCommands;
        Command.CommandCode commandCode5 = Command.CommandCode.SEND_GET_MAX_LOAD;
        CommandHelper.putCommand(commandCode5, (byte) -95, (byte) 0, hashMap5, commandCode5);
        HashMap<Command.CommandCode, Command> hashMap6 = this.primaryCommands;
        Command.CommandCode commandCode6 = Command.CommandCode.SEND_SPORT_MODE;
        CommandHelper.putCommand(commandCode6, (byte) -93, (byte) 4, hashMap6, commandCode6);
        HashMap<Command.CommandCode, Command> hashMap7 = this.primaryCommands;
        Command.CommandCode commandCode7 = Command.CommandCode.SEND_IROUTE_INFO;
        // Commands with several data bytes are built directly with their full payload rather than
        // through putCommand.
        hashMap7.put(commandCode7, new Command(commandCode7, (byte) -84, new byte[]{1, 100, 100}));
        HashMap<Command.CommandCode, Command> hashMap8 = this.primaryCommands;
        Command.CommandCode commandCode8 = Command.CommandCode.SEND_SPORT_SET_DATA;
        // SEND_SPORT_SET_DATA and SEND_SET_RESISTANCE share id -92 and the same payload template.
        // onSetResistance later replaces the latter with a version whose tenth byte carries the
        // level.
        hashMap8.put(commandCode8, new Command(commandCode8, (byte) -92, new byte[]{1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1}));
        HashMap<Command.CommandCode, Command> hashMap9 = this.primaryCommands;
        Command.CommandCode commandCode9 = Command.CommandCode.SEND_LOADING_STATUS;
        CommandHelper.putCommand(commandCode9, (byte) -81, (byte) 2, hashMap9, commandCode9);
        HashMap<Command.CommandCode, Command> hashMap10 = this.primaryCommands;
        Command.CommandCode commandCode10 = Command.CommandCode.SEND_GET_DATA;
        CommandHelper.putCommand(commandCode10, (byte) -94, (byte) 0, hashMap10, commandCode10);
        HashMap<Command.CommandCode, Command> hashMap11 = this.primaryCommands;
        Command.CommandCode commandCode11 = Command.CommandCode.SEND_START;
        CommandHelper.putCommand(commandCode11, (byte) -91, (byte) 2, hashMap11, commandCode11);
        HashMap<Command.CommandCode, Command> hashMap12 = this.primaryCommands;
        Command.CommandCode commandCode12 = Command.CommandCode.SEND_SET_RESISTANCE;
        hashMap12.put(commandCode12, new Command(commandCode12, (byte) -92, new byte[]{1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1}));
        HashMap<Command.CommandCode, Command> hashMap13 = this.secondaryCommands;
        Command.CommandCode commandCode13 = Command.CommandCode.RESPONSE_CONNECT;
        EquipmentHelper.putEntry(commandCode13, (byte) -80, hashMap13, commandCode13);
        HashMap<Command.CommandCode, Command> hashMap14 = this.secondaryCommands;
        Command.CommandCode commandCode14 = Command.CommandCode.RESPONSE_RESET;
        EquipmentHelper.putEntry(commandCode14, (byte) -75, hashMap14, commandCode14);
        HashMap<Command.CommandCode, Command> hashMap15 = this.secondaryCommands;
        Command.CommandCode commandCode15 = Command.CommandCode.RESPONSE_GET_MAX_LOAD;
        EquipmentHelper.putEntry(commandCode15, (byte) -79, hashMap15, commandCode15);
        HashMap<Command.CommandCode, Command> hashMap16 = this.secondaryCommands;
        Command.CommandCode commandCode16 = Command.CommandCode.RESPONSE_LOADING_STATUS;
        EquipmentHelper.putEntry(commandCode16, (byte) -65, hashMap16, commandCode16);
        HashMap<Command.CommandCode, Command> hashMap17 = this.secondaryCommands;
        Command.CommandCode commandCode17 = Command.CommandCode.RESPONSE_GET_DATA;
        EquipmentHelper.putEntry(commandCode17, (byte) -78, hashMap17, commandCode17);
        HashMap<Command.CommandCode, Command> hashMap18 = this.primaryCommands;
        Command.CommandCode commandCode18 = Command.CommandCode.DKN_RESPONSE_CONNECT;
        // DKN_RESPONSE_CONNECT is stored in primaryCommands rather than secondaryCommands, so
        // write never matches incoming frames against it.
        CommandHelper.putCommand(commandCode18, (byte) -48, (byte) 0, hashMap18, commandCode18);
        Command.CommandCode commandCode19 = Command.CommandCode.ERROR_ID;
        EquipmentHelper.putEntry(commandCode19, (byte) 4, this.tertiaryCommands, commandCode19);
        HashMap hashMap19 = this.supportedFeatures;
        Equipment.EquipmentFeature equipmentFeature = Equipment.EquipmentFeature.FEATURE_SPEED;
        Boolean bool = Boolean.TRUE;
        hashMap19.put(equipmentFeature, bool);
        this.supportedFeatures.put(Equipment.EquipmentFeature.FEATURE_DISTANCE, bool);
        this.supportedFeatures.put(Equipment.EquipmentFeature.FEATURE_POWER, bool);
        this.supportedFeatures.put(Equipment.EquipmentFeature.FEATURE_HEART_RATE, bool);
        // Marking the equipment as a treadmill also affects shared logic: the bike's paused check,
        // for example, skips treadmill types.
        this.equipmentType = Equipment.EquipmentType.TYPE_TREADMILL;
        this.controllableFeatures.put(Equipment.EquipmentFeature.FEATURE_SLOPE, bool);
        this.controllableFeatures.put(equipmentFeature, bool);
        this.treadmillMode = true;
    }

    @Override // app.bluetooth.BleTrainerEquipment
    public final void write(byte[] bArr) {
        for (Command command : this.secondaryCommands.values()) {
            // Frames of one byte or fewer are skipped before byte 1 is read. Branches that read
            // further bytes still need longer frames: a data frame reads up to byte 17.
            if (bArr.length > 1 && command.id == bArr[1]) {
                Command.CommandCode commandCode = command.type;
                Objects.toString(commandCode);
                HashMap<Command.CommandCode, Command> hashMap = this.primaryCommands;
                DeviceState deviceState2 = this.connection;
                // The case is chosen by the ordinal of the matched response code, so the
                // CommandCode enum order decides which code reaches which case. break leaves only
                // the switch; the scan over the remaining entries carries on.
                switch (commandCode.ordinal()) {
                    case 14:
                        scheduleDisconnect();
                        // Without ids yet, the ids are taken from the response and the connect is sent again
                        boolean z = deviceState2.idHigh != 0 || deviceState2.idLow != 0;
                        // With ids known, the connection is marked up and SEND_GET_DATA becomes
                        // the poll command. Setup is then queued in a fixed order: three resets,
                        // max load, sport mode, route info three times, sport data and loading
                        // status.
                        if (z) {
                            deviceState2.connected = true;
                            this.deviceConnected = true;
                            this.resetPending = true;
                            deviceState2.setPollCommand(hashMap.get(Command.CommandCode.SEND_GET_DATA));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_RESET));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_RESET));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_RESET));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_GET_MAX_LOAD));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_SPORT_MODE));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_IROUTE_INFO));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_IROUTE_INFO));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_IROUTE_INFO));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_SPORT_SET_DATA));
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_LOADING_STATUS));
                            break;
                        } else {
                            deviceState2.idHigh = bArr[2];
                            deviceState2.idLow = bArr[3];
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_CONNECT));
                            break;
                        }
                    case 15:
                        // Only an ERROR_ID code in byte 4 causes action: the ids from bytes 2 and
                        // 3 are stored and connect is queued again. Any other error moves on to
                        // the next entry.
                        if (bArr[4] == this.tertiaryCommands.get(Command.CommandCode.ERROR_ID).id) {
                            deviceState2.idHigh = bArr[2];
                            deviceState2.idLow = bArr[3];
                            deviceState2.enqueue(hashMap.get(Command.CommandCode.SEND_CONNECT));
                            break;
                        } else {
                            continue;
                        }
                    case 16:
                        // Bytes 15 to 17, each less one, form a status triple. 2, 1, 1 queues
                        // start three times. 2, 3, 2 while resetPending queues route info three
                        // times and clears the flag, so later frames with that triple send
                        // nothing.
                        if (((byte) (bArr[15] - 1)) == 2 && ((byte) (bArr[16] - 1)) == 1 && ((byte) (bArr[17] - 1)) == 1) {
                            Command.CommandCode commandCode2 = Command.CommandCode.SEND_START;
                            deviceState2.enqueue(hashMap.get(commandCode2));
                            deviceState2.enqueue(hashMap.get(commandCode2));
                            deviceState2.enqueue(hashMap.get(commandCode2));
                        } else if (this.resetPending && ((byte) (bArr[15] - 1)) == 2 && ((byte) (bArr[16] - 1)) == 3 && ((byte) (bArr[17] - 1)) == 2) {
                            Command.CommandCode commandCode3 = Command.CommandCode.SEND_IROUTE_INFO;
                            deviceState2.enqueue(hashMap.get(commandCode3));
                            deviceState2.enqueue(hashMap.get(commandCode3));
                            deviceState2.enqueue(hashMap.get(commandCode3));
                            this.resetPending = false;
                        }
                        // The reading fields come from bytes 12 and 13 and then bytes 6 to 11,
                        // each less one, with zeros in the slots this frame does not fill.
                        RunningData runningData = new RunningData(DeviceState.RunningType.IRUNNING_TYPE_TREADMILL, (byte) (bArr[12] - 1), (byte) (bArr[13] - 1), (byte) 0, (byte) 0, (byte) (bArr[6] - 1), (byte) (bArr[7] - 1), (byte) (bArr[8] - 1), (byte) (bArr[9] - 1), (byte) (bArr[10] - 1), (byte) (bArr[11] - 1), (byte) 0, (byte) 0);
                        this.defaultCommand = runningData;
                        // The speed is divided by 3.6 and added to the total, e.g. speed 10.8 adds
                        // 3.0. The sum is computed in double and stored back as a float.
                        this.distance = (float) ((runningData.getSpeed() / 3.6d) + this.distance);
                        // Runs on the first response with positive speed after onStart, then sets
                        // stopped, as BikeProtocol does.
                        if (this.defaultCommand.getSpeed() > 0.0f && !this.stopped) {
                            startSession();
                            this.stopped = true;
                        }
                        // The accumulated distance and the frame's own distance reading are both
                        // passed; -1.0f and -1 fill the third and last slots.
                        updateTreadmillData((short) this.defaultCommand.getHrm(), this.distance, -1.0f, this.defaultCommand.getDistance(), this.defaultCommand.getSpeed(), -1);
                        break;
                    case 17:
                        // maxResistance takes byte 4 less one.
                        this.maxResistance = bArr[4] - 1;
                        if (((byte) (bArr[6] - 1)) == 0) {
                            break;
                        } else {
                            break;
                        }
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    default:
                        // Codes with no handling here move on to the next registered entry without
                        // any action.
                        continue;
                    case 23:
                    case 24:
                        if (((byte) (bArr[4] - 1)) == 1) {
                            break;
                        } else {
                            break;
                        }
                    case 25:
                    case 26:
                        if (((byte) (bArr[14] - 1)) == 0) {
                            break;
                        } else {
                            break;
                        }
                }
            }
        }
    }

    @Override // app.bluetooth.BleTrainerEquipment
    public final void onStart() {
        // Clearing stopped lets the next data frame with positive speed start a session. Only
        // resets are queued, three times; the poll command is set in the connect branch of write,
        // not here.
        this.stopped = false;
        HashMap<Command.CommandCode, Command> hashMap = this.primaryCommands;
        Command.CommandCode commandCode = Command.CommandCode.SEND_RESET;
        Command command = hashMap.get(commandCode);
        DeviceState deviceState = this.connection;
        deviceState.enqueue(command);
        deviceState.enqueue(hashMap.get(commandCode));
        deviceState.enqueue(hashMap.get(commandCode));
    }

    @Override // app.bluetooth.BleTrainerEquipment
    public final void onSetResistance(Equipment.EquipmentFeature equipmentFeature, float f) {
        HashMap<Command.CommandCode, Command> hashMap = this.primaryCommands;
        Command.CommandCode commandCode = Command.CommandCode.SEND_SET_RESISTANCE;
        // The old command is removed and a new one is built on every call. Negative levels are
        // clamped to zero.
        hashMap.remove(commandCode);
        if (f < 0.0f) {
            f = 0.0f;
        }
        // The level goes in the tenth data byte as 1 + f truncated, e.g. 4.6 gives (int) 5.6 = 5.
        // The clamped value is also what the base handler receives.
        hashMap.put(commandCode, new Command(commandCode, (byte) -92, new byte[]{1, 1, 1, 1, 1, 1, 1, 2, 2, (byte) ((int) (1.0f + f)), 1}));
        super.onSetResistance(equipmentFeature, f);
    }

    @Override // app.bluetooth.BleTrainerEquipment
    public final void resetDistance() {
        // Only the accumulated total is cleared; the distance read from each data frame is not
        // affected.
        this.distance = 0.0f;
    }
}
