package ble.central;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the GATT operations of the peripherals one at a time, as Android allows a single outstanding
 * operation: connects, disconnects and writes go on the command queue, reads on the read queue.
 * The peripheral's GATT callback reports the end of each operation (commandCompleted or
 * readCommandCompleted); the next one then starts on the main looper, so a second report of the
 * same end finds nothing in flight.
 */
@SuppressLint("MissingPermission")
public class GattWriter {
    /** Client Characteristic Configuration descriptor. */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Context context;
    public final HashMap<BluetoothDevice, BluetoothGatt> gatts = new HashMap<>();
    public final ConcurrentLinkedQueue<Command> commandQueue = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<Command> readQueue = new ConcurrentLinkedQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Command current;

    public GattWriter(Context context) {
        this.context = context;
    }

    public BluetoothGatt getGatt(BluetoothDevice device) {
        return gatts.get(device);
    }

    public synchronized void clearCommands(BluetoothDevice device) {
        commandQueue.removeIf(command -> command.device.equals(device));
    }

    public synchronized void clearReads(BluetoothDevice device) {
        readQueue.removeIf(command -> command.device.equals(device));
    }

    public synchronized void processCommands() {
        processNext();
    }

    /** Drops the writes still queued, such as the chunks left of a console command that ended. */
    public synchronized void flush() {
        commandQueue.removeIf(command -> command instanceof WriteCommand);
    }

    public synchronized void processReads() {
        processNext();
    }

    public synchronized void commandCompleted() {
        complete();
    }

    public synchronized void readCommandCompleted() {
        complete();
    }

    /** Indications are confirmed by Android's stack itself: nothing is left to send. */
    public void acknowledge() {
    }

    private void complete() {
        Command done = current;
        current = null;
        if (done != null) {
            done.completed();
        }
        handler.post(this::processCommands);
    }

    private void processNext() {
        while (current == null) {
            Command next = commandQueue.poll();
            if (next == null) {
                next = readQueue.poll();
            }
            if (next == null) {
                return;
            }
            current = next;
            // An operation that Android refused, or that gets no callback, frees the slot at once.
            if (!next.run()) {
                current = null;
                next.completed();
            }
        }
    }

    /** One GATT operation on a device; run() starts it and says whether a callback will end it. */
    public abstract class Command {
        public final BluetoothDevice device;

        Command(BluetoothDevice device) {
            this.device = device;
        }

        abstract boolean run();

        void completed() {
        }
    }

    public class ConnectCommand extends Command {
        private final BluetoothGattCallback callback;

        public ConnectCommand(BluetoothDevice device, BluetoothGattCallback callback) {
            super(device);
            this.callback = callback;
        }

        @Override
        boolean run() {
            BluetoothGatt gatt = device.connectGatt(context, false, callback);
            if (gatt == null) {
                return false;
            }
            gatts.put(device, gatt);
            return true;
        }
    }

    public class DisconnectCommand extends Command {
        public DisconnectCommand(BluetoothDevice device) {
            super(device);
        }

        @Override
        boolean run() {
            BluetoothGatt gatt = gatts.get(device);
            if (gatt != null) {
                gatt.disconnect();
            }
            return false;
        }
    }

    public class DiscoverServicesCommand extends Command {
        public DiscoverServicesCommand(BluetoothDevice device) {
            super(device);
        }

        @Override
        boolean run() {
            BluetoothGatt gatt = gatts.get(device);
            return gatt != null && gatt.discoverServices();
        }
    }

    public class ReadCommand extends Command {
        private final BluetoothGattCharacteristic characteristic;

        public ReadCommand(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
            super(device);
            this.characteristic = characteristic;
        }

        @Override
        boolean run() {
            BluetoothGatt gatt = gatts.get(device);
            return gatt != null && gatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Writes the characteristic; with a value, that value is set first (so queued writes keep
     * their own bytes), and the callback runs once the write has ended.
     */
    public class WriteCommand extends Command {
        private final BluetoothGattCharacteristic characteristic;
        private final byte[] value;
        private final Function0<Unit> callback;

        public WriteCommand(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
            this(device, characteristic, null, null);
        }

        public WriteCommand(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value,
                            Function0<Unit> callback) {
            super(device);
            this.characteristic = characteristic;
            this.value = value;
            this.callback = callback;
        }

        @Override
        boolean run() {
            BluetoothGatt gatt = gatts.get(device);
            if (gatt == null) {
                return false;
            }
            if (value != null) {
                characteristic.setValue(value);
            }
            return gatt.writeCharacteristic(characteristic);
        }

        @Override
        void completed() {
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    /** Turns on notifications (or indications, where the characteristic has only those). */
    public class NotifyCommand extends Command {
        private final BluetoothGattCharacteristic characteristic;

        public NotifyCommand(BluetoothDevice device, BluetoothGattCharacteristic characteristic) {
            super(device);
            this.characteristic = characteristic;
        }

        @Override
        boolean run() {
            BluetoothGatt gatt = gatts.get(device);
            if (gatt == null || !gatt.setCharacteristicNotification(characteristic, true)) {
                return false;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD_UUID);
            if (descriptor == null) {
                return false;
            }
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
            descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
    }
}
