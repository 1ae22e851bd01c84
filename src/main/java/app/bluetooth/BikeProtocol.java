/*
 * Drives a Bluetooth trainer bike over a request/response byte protocol built on
 * BleTrainerEquipment. The constructor fills three lookup tables and marks the features the bike
 * reports and the slope it accepts. Outgoing commands go in primaryCommands, incoming response ids
 * in secondaryCommands and error codes in tertiaryCommands. write matches each incoming frame on
 * its second byte against the response table. Depending on the kind of response, it stores device
 * ids, sends the next command, starts the workout, or decodes a data frame into RunningData and
 * pushes it through updateBikeData. onStart makes SEND_GET_DATA the repeating poll and queues the
 * reset, start and resistance commands.
 */
package app.bluetooth;

import com.jalrilia.equipment.Equipment;
import app.equipment.bike.EquipmentHelper;
import java.util.HashMap;
import java.util.Objects;
import protocol.Command;
import protocol.DeviceState;
import protocol.RunningData;

public class BikeProtocol extends BleTrainerEquipment {
    /**
     * Whole seconds on the nanoTime clock at the last data frame with non-zero power; -1 until
     * such a frame arrives. It is compared with the current second to decide whether to set
     * paused.
     */
    public long lastActiveTime = -1L;

    public BikeProtocol(String str) {
        super(str);
        // Each putCommand call registers an outgoing command under its code with an id byte and
        // one data byte. Each putEntry call registers an incoming id. If two response entries
        // shared an id, write would handle a matching frame once for each of them.
        HashMap<Command.CommandCode, Command> hashMap = this.primaryCommands;
        Command.CommandCode commandCode = Command.CommandCode.NULL;
        CommandHelper.putCommand(commandCode, (byte) 0, (byte) 0, hashMap, commandCode);
        HashMap<Command.CommandCode, Command> hashMap2 = this.primaryCommands;
        Command.CommandCode commandCode2 = Command.CommandCode.SEND_CONNECT;
        CommandHelper.putCommand(commandCode2, (byte) -96, (byte) 0, hashMap2, commandCode2);
        HashMap<Command.CommandCode, Command> hashMap3 = this.primaryCommands;
        Command.CommandCode commandCode3 = Command.CommandCode.SEND_RESET;
        CommandHelper.putCommand(commandCode3, (byte) -91, (byte) 4, hashMap3, commandCode3);
        HashMap<Command.CommandCode, Command> hashMap4 = this.primaryCommands;
        Command.CommandCode commandCode4 = Command.CommandCode.SEND_STOP;
        CommandHelper.putCommand(commandCode4, (byte) -91, (byte) 3, hashMap4, commandCode4);
        HashMap<Command.CommandCode, Command> hashMap5 = this.primaryCommands;
        Command.CommandCode commandCode5 = Command.CommandCode.SEND_START;
        CommandHelper.putCommand(commandCode5, (byte) -91, (byte) 2, hashMap5, commandCode5);
        HashMap<Command.CommandCode, Command> hashMap6 = this.primaryCommands;
        Command.CommandCode commandCode6 = Command.CommandCode.SEND_GET_DATA;
        CommandHelper.putCommand(commandCode6, (byte) -94, (byte) 0, hashMap6, commandCode6);
        HashMap<Command.CommandCode, Command> hashMap7 = this.primaryCommands;
        Command.CommandCode commandCode7 = Command.CommandCode.SEND_GET_MAX_LOAD;
        CommandHelper.putCommand(commandCode7, (byte) -95, (byte) 0, hashMap7, commandCode7);
        HashMap<Command.CommandCode, Command> hashMap8 = this.primaryCommands;
        Command.CommandCode commandCode8 = Command.CommandCode.SEND_SET_RESISTANCE;
        CommandHelper.putCommand(commandCode8, (byte) -90, (byte) 0, hashMap8, commandCode8);
        HashMap<Command.CommandCode, Command> hashMap9 = this.secondaryCommands;
        Command.CommandCode commandCode9 = Command.CommandCode.RESPONSE_CONNECT;
        EquipmentHelper.putEntry(commandCode9, (byte) -80, hashMap9, commandCode9);
        HashMap<Command.CommandCode, Command> hashMap10 = this.secondaryCommands;
        Command.CommandCode commandCode10 = Command.CommandCode.RESPONSE_SPECIAL;
        EquipmentHelper.putEntry(commandCode10, (byte) -73, hashMap10, commandCode10);
        HashMap<Command.CommandCode, Command> hashMap11 = this.secondaryCommands;
        Command.CommandCode commandCode11 = Command.CommandCode.RESPONSE_GET_DATA;
        EquipmentHelper.putEntry(commandCode11, (byte) -78, hashMap11, commandCode11);
        HashMap<Command.CommandCode, Command> hashMap12 = this.secondaryCommands;
        Command.CommandCode commandCode12 = Command.CommandCode.RESPONSE_GET_MAX_LOAD;
        EquipmentHelper.putEntry(commandCode12, (byte) -79, hashMap12, commandCode12);
        HashMap<Command.CommandCode, Command> hashMap13 = this.secondaryCommands;
        Command.CommandCode commandCode13 = Command.CommandCode.RESPONSE_SET_KEY_COMMAND_RESPONSE;
        EquipmentHelper.putEntry(commandCode13, (byte) -75, hashMap13, commandCode13);
        HashMap<Command.CommandCode, Command> hashMap14 = this.secondaryCommands;
        Command.CommandCode commandCode14 = Command.CommandCode.RESPONSE_SET_RESISTANCE_RESPONSE;
        EquipmentHelper.putEntry(commandCode14, (byte) -74, hashMap14, commandCode14);
        HashMap<Command.CommandCode, Command> hashMap15 = this.tertiaryCommands;
        Command.CommandCode commandCode15 = Command.CommandCode.ERROR_E2;
        EquipmentHelper.putEntry(commandCode15, (byte) 2, hashMap15, commandCode15);
        HashMap<Command.CommandCode, Command> hashMap16 = this.tertiaryCommands;
        Command.CommandCode commandCode16 = Command.CommandCode.ERROR_E5;
        EquipmentHelper.putEntry(commandCode16, (byte) 3, hashMap16, commandCode16);
        HashMap<Command.CommandCode, Command> hashMap17 = this.tertiaryCommands;
        Command.CommandCode commandCode17 = Command.CommandCode.ERROR_ID;
        EquipmentHelper.putEntry(commandCode17, (byte) 4, hashMap17, commandCode17);
        // These features are reported as readings; slope, added below, is the one feature the app
        // may set.
        HashMap hashMap18 = this.supportedFeatures;
        Equipment.EquipmentFeature equipmentFeature = Equipment.EquipmentFeature.FEATURE_CADENCE;
        Boolean bool = Boolean.TRUE;
        hashMap18.put(equipmentFeature, bool);
        this.supportedFeatures.put(Equipment.EquipmentFeature.FEATURE_SPEED, bool);
        this.supportedFeatures.put(Equipment.EquipmentFeature.FEATURE_DISTANCE, bool);
        this.supportedFeatures.put(Equipment.EquipmentFeature.FEATURE_HEART_RATE, bool);
        this.supportedFeatures.put(Equipment.EquipmentFeature.FEATURE_POWER, bool);
        this.controllableFeatures.put(Equipment.EquipmentFeature.FEATURE_SLOPE, bool);
    }

    @Override // app.bluetooth.BleTrainerEquipment
    public final void write(byte[] bArr) {
        // Scans every registered response and handles the frame for each entry whose id equals
        // byte 1; a frame that matches no entry is ignored.
        for (Command command : this.secondaryCommands.values()) {
            if (command.id == bArr[1]) {
                Command.CommandCode commandCode = command.type;
                Objects.toString(commandCode);
                byte b = bArr[2];
                byte b2 = bArr[3];
                HashMap<Command.CommandCode, Command> hashMap = this.primaryCommands;
                DeviceState deviceState = this.connection;
                // The branch is chosen by the enum ordinal of the matched response code, so
                // reordering the CommandCode enum changes which branch runs.
                int ordinal = commandCode.ordinal();
                if (ordinal != 14) {
                    if (ordinal != 15) {
                        if (ordinal == 16) {
                            // Whole seconds on the monotonic nanoTime clock; only comparisons
                            // between such values matter, since the clock's origin is arbitrary.
                            long nanoTime = System.nanoTime() / 1000000000L;
                            byte lastByte = bArr[18];
                            // Bytes 6 to 17 are decoded with one subtracted from each, e.g. a raw
                            // 11 becomes 10. The frame must hold at least 19 bytes, or reading
                            // byte 18 throws ArrayIndexOutOfBoundsException.
                            RunningData runningData = new RunningData(DeviceState.RunningType.ICONSOLE_PLUS_TYPE_BIKE, (byte) (bArr[6] - 1), (byte) (bArr[7] - 1), (byte) (bArr[8] - 1), (byte) (bArr[9] - 1), (byte) (bArr[10] - 1), (byte) (bArr[11] - 1), (byte) (bArr[12] - 1), (byte) (bArr[13] - 1), (byte) (bArr[14] - 1), (byte) (bArr[15] - 1), (byte) (bArr[16] - 1), (byte) (bArr[17] - 1));
                            this.defaultCommand = runningData;
                            int i = 0;
                            // paused is cleared on every data frame. It is set again below only
                            // when power is zero and the equipment is not a treadmill.
                            this.paused = false;
                            // Power is powerLow / 10 plus powerHigh * 10, e.g. high 5 and low 30
                            // give 50 + 3 = 53; any non-zero power refreshes lastActiveTime.
                            if ((runningData.powerLow / 10.0f) + (runningData.powerHigh * 10.0f) != 0.0f) {
                                this.lastActiveTime = nanoTime;
                            } else if (nanoTime >= this.lastActiveTime && this.equipmentType != Equipment.EquipmentType.TYPE_TREADMILL) {
                                this.paused = true;
                            }
                            DeviceState.RunningType runningType = runningData.runningType;
                            // Only these bike types report the split calories value
                            boolean hasCalories = runningType == DeviceState.RunningType.ICONSOLE_PLUS_TYPE_BIKE || runningType == DeviceState.RunningType.IBIKING_TYPE_BIKE;
                            // Calories combine as high * 100 + low, e.g. 2 and 35 give 235. The
                            // first frame with calories or power above zero starts the session.
                            // Setting stopped to true keeps later frames from starting it again
                            // until onStart clears the flag.
                            if (((hasCalories ? runningData.caloriesHigh * 100 + runningData.caloriesLow : 0) > 0 || (runningData.powerLow / 10.0f) + (runningData.powerHigh * 10.0f) > 0.0f) && !this.stopped) {
                                startSession();
                                this.stopped = true;
                            }
                            // The readings are read back from defaultCommand, which holds the
                            // frame just decoded. -1.0f fills the third slot, and power is
                            // truncated to a short, so 53.9 becomes 53.
                            short hrm = (short) this.defaultCommand.getHrm();
                            float cadence = (int) this.defaultCommand.getCadence();
                            int distance = this.defaultCommand.getDistance();
                            RunningData runningData2 = this.defaultCommand;
                            DeviceState.RunningType runningType2 = runningData2.runningType;
                            if (runningType2 == DeviceState.RunningType.ICONSOLE_PLUS_TYPE_BIKE || runningType2 == DeviceState.RunningType.IBIKING_TYPE_BIKE) {
                                i = runningData2.caloriesHigh * 100 + runningData2.caloriesLow;
                            }
                            float speed = runningData2.getSpeed();
                            RunningData runningData3 = this.defaultCommand;
                            updateBikeData(hrm, cadence, -1.0f, distance, i, speed, (short) (int) ((runningData3.powerLow / 10.0f) + (runningData3.powerHigh * 10.0f)));
                        } else if (ordinal == 17) {
                            // The maximum resistance comes from byte 4 with the same one-step
                            // offset, and the workout start sequence follows at once.
                            this.maxResistance = (byte) (bArr[4] - 1);
                            onStart();
                        }
                    } else if (bArr[4] == this.tertiaryCommands.get(Command.CommandCode.ERROR_ID).id) {
                        deviceState.idHigh = bArr[2];
                        deviceState.idLow = bArr[3];
                        deviceState.enqueue(hashMap.get(Command.CommandCode.SEND_CONNECT));
                    }
                } else {
                    // On this response the link is marked connected, both in the shared
                    // DeviceState and in this object, and the max-load query is queued as the next
                    // step.
                    scheduleDisconnect();
                    deviceState.connected = true;
                    this.deviceConnected = true;
                    deviceState.enqueue(hashMap.get(Command.CommandCode.SEND_GET_MAX_LOAD));
                }
            }
        }
    }

    @Override // app.bluetooth.BleTrainerEquipment
    public final void onStop() {
        // The flag is set before delegating, so it already holds when the base onStop runs.
        this.stopRequested = true;
        super.onStop();
    }

    @Override // app.bluetooth.BleTrainerEquipment
    public final void onStart() {
        // Clearing stopped re-arms the one-time startSession call in write.
        this.stopped = false;
        HashMap<Command.CommandCode, Command> hashMap = this.primaryCommands;
        Command command = hashMap.get(Command.CommandCode.SEND_GET_DATA);
        DeviceState deviceState = this.connection;
        // SEND_GET_DATA becomes the poll command. Reset and then start are queued, in that order,
        // ahead of the resistance write.
        deviceState.setPollCommand(command);
        deviceState.enqueue(hashMap.get(Command.CommandCode.SEND_RESET));
        deviceState.enqueue(hashMap.get(Command.CommandCode.SEND_START));
        Command command2 = hashMap.get(Command.CommandCode.SEND_SET_RESISTANCE);
        // Resistance level 6 is stored as 7, adding the one-step offset that write removes from
        // incoming bytes. This changes the shared command object in primaryCommands, so the value
        // persists for later sends.
        command2.data[0] = (byte) ((byte) 6 + 1);
        // The frame is encoded with the connection header and the stored device ids. It is added
        // to writeQueue when a poll command is set, and written directly otherwise.
        byte[] a = command2.encode(deviceState.header, deviceState.idHigh, deviceState.idLow);
        if (deviceState.pollCommand != null) {
            deviceState.writeQueue.add(a);
        } else {
            deviceState.writeRaw(a);
        }
    }
}
