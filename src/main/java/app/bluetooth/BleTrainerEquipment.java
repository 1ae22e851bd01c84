/*
 * Controls a Bluetooth trainer over a DeviceState2 connection. The constructor configures the
 * connection and registers this object as its listener, commands are looked up by code in the
 * command maps, and slope changes become resistance frames. start and stop both arm a five-second
 * timer on a single-thread scheduler, and that timer disconnects the link while the equipment is
 * active; arming a new timer cancels the previous one. shutdown stops the scheduler and closes the
 * connection, so no pending timer runs after it.
 */
package app.bluetooth;

import app.equipment.bluetooth.Recorder;

import com.jalrilia.equipment.Equipment2;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import protocol.Command2;
import protocol.DeviceState2;
import protocol.RunningData;

public class BleTrainerEquipment extends Equipment2 implements Recorder {

    public final HashMap<Command2.CommandCode, Command2> primaryCommands = new HashMap<>();
    public final HashMap<Command2.CommandCode, Command2> secondaryCommands = new HashMap<>();
    public final HashMap<Command2.CommandCode, Command2> tertiaryCommands = new HashMap<>();

    public RunningData defaultCommand = null;
    public DeviceState2 connection = null;

    /**
     * Upper bound for the resistance level sent on slope changes; the lower bound is fixed at 1.
     */
    public int maxResistance = 5;
    public boolean stopped = false;
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Handle of the scheduled disconnect, kept so that a later call can cancel it before arming a
     * new one.
     */
    public ScheduledFuture pendingTimeout;

    public BleTrainerEquipment(String connectionName) {
        DeviceState2 device = new DeviceState2(connectionName);
        device.name = connectionName;
        device.uuid = "00001101-0000-1000-8000-00805f9b34fb";
        device.frameHeader = -16;
        device.frameAddress = 0;
        device.frameFlags = 0;
        device.autoReconnect = true;
        connection = device;
        device.listener = this;
        active = false;
        available = true;
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public final void shutdown() {
        active = false;
        scheduler.shutdownNow();
        connection.close();
    }

    @Override
    public void initCommands() {
    }

    @Override
    public final void sendStop() {
        // The NULL command goes out through sendNow before SEND_STOP is queued with send. active
        // is cleared afterwards, so later scheduleDisconnect calls do nothing.
        connection.sendNow(primaryCommands.get(Command2.CommandCode.NULL));
        connection.send(primaryCommands.get(Command2.CommandCode.SEND_STOP));
        active = false;
    }

    @Override
    public final void onDisconnect() {
        // Reconnects after the link drops, using the DKN_SEND_CONNECT command when the map holds
        // one and falling back to SEND_CONNECT.
        if (primaryCommands.containsKey(Command2.CommandCode.DKN_SEND_CONNECT)) {
            connection.send(primaryCommands.get(Command2.CommandCode.DKN_SEND_CONNECT));
        } else {
            connection.send(primaryCommands.get(Command2.CommandCode.SEND_CONNECT));
        }
    }

    @Override
    public final void start() {
        markStarted();
        if (defaultCommand != null) {
            updateMetrics((short) -1, (int) defaultCommand.getValue(), (float) -1, -1, -1, (float) -1, (short) -1);
        }

        scheduleDisconnect();
    }

    @Override
    public void setFeatureValue(EquipmentFeature EquipmentFeature, float value) {
        super.setFeatureValue(EquipmentFeature, value);
        if (EquipmentFeature == EquipmentFeature.FEATURE_SLOPE && lastSlope != slope) {
            // The level is clamped to 1..maxResistance; for example, with maxResistance 5 a
            // computed 7 becomes 5 and 0 becomes 1.
            int sendedResistance = Equipment2.slopeToLevel(1, maxResistance, slope);
            if (sendedResistance < 1) {
                sendedResistance = 1;
            } else if (sendedResistance > maxResistance) {
                sendedResistance = maxResistance;
            }

            Command2 command = primaryCommands.get(Command2.CommandCode.SEND_SET_RESISTANCE);
            // Writes into the stored command's payload in place; the byte is the level plus two,
            // so level 3 is sent as 5.
            command.payload[0] = (byte) ((byte) (sendedResistance + 1) + 1);
            byte[] frame = command.build(connection.frameHeader, connection.frameAddress, connection.frameFlags);
            // queue the frame while another command is in flight
            if (connection.pending != null) {
                connection.queue.add(frame);
            } else {
                connection.write(frame);
            }
        }
    }

    @Override
    public final void stop() {
        markStopped();
        scheduleDisconnect();
    }

    public final void scheduleDisconnect() {
        // The timer is armed only while active, and the scheduler has one thread; cancel(true) may
        // interrupt a disconnect that is already running.
        if (active) {
            if (pendingTimeout != null) {
                pendingTimeout.cancel(true);
                pendingTimeout = null;
            }

            pendingTimeout = (ScheduledFuture) scheduler.schedule(new Runnable() {
                @Override
                public final void run() {
                    disconnect();
                }
            }, 5L, TimeUnit.SECONDS);
        }
    }
}
