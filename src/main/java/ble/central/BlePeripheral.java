/*
 * Wraps one BluetoothDevice and sends its GATT work through a shared GattWriter. connect,
 * disconnect and writeCharacteristic put commands on the writer's command queue,
 * readCharacteristic puts them on its read queue, and each then asks the writer to process. The
 * nested GattCallback gets the platform events, posts delegate notifications to the main looper,
 * and tells the writer that a command finished so the next one can start. For characteristic and
 * descriptor events, the queue that gets told is chosen by whether the service UUID equals
 * CentralManager.serviceUuid. The services list is shared between callbacks and readers under the
 * peripheral's lock.
 */
package ble.central;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Holds a BLE device (BluetoothDevice), its discovered GATT services
 * and its connection state.
 */
@TargetApi(18)
public final class BlePeripheral {
    /**
     * The constructor does not check this for null, and the queueing methods skip their work when
     * it is null.
     */
    public BluetoothDevice device = null;
    /**
     * Appended to on each service discovery and emptied by disconnect and on a link loss.
     */
    public final ArrayList services = new ArrayList();
    /**
     * Written through setDelegate under the peripheral's lock. The read and write callbacks
     * capture it when they post; the named runnables read it again when they run.
     */
    public PeripheralDelegate delegate = null;
    /**
     * The constructor rejects null, so callbacks call into it without a check.
     */
    public GattWriter bleService = null;
    public Context context = null;
    /**
     * One instance per peripheral, handed to ConnectCommand so the platform reports this device's
     * events here.
     */
    public final GattCallback gattCallback = new GattCallback(this);
    /**
     * Holds a BluetoothProfile STATE_* value. It starts at 0, which is STATE_DISCONNECTED, so
     * connect works on a new object.
     */
    public int state;
    /**
     * setState casts this to CentralManager.StateHandler, so any listener set here must be of that
     * type.
     */
    public StateListener stateListener;

    public interface ConnectionCallback {
        void onComplete();
    }

    /**
     * Each delegate notification is posted to the main looper, so delegate methods run on the main
     * thread and not on the thread that called the callback.
     */
    public static final class GattCallback extends BluetoothGattCallback {

        final BlePeripheral peripheral;

        public GattCallback(BlePeripheral blePeripheral) {
            this.peripheral = blePeripheral;
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
            // The bytes are taken here, at callback time, and carried by the runnable rather than
            // read from the characteristic later.
            byte[] value = bluetoothGattCharacteristic.getValue();
            synchronized (this) {
                // Posting is skipped when no delegate is set. The runnable checks again, because
                // the delegate may be cleared before it runs.
                if (this.peripheral.delegate != null) {
                    new Handler(Looper.getMainLooper()).post(new CharacteristicUpdateRunnable(this, bluetoothGattCharacteristic, value));
                }
            }
        }

        /**
         * Read characteristic
         */
        @Override
        public final void onCharacteristicRead(BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic characteristic, final int statuscode) {
            this.peripheral.device.getName();
            synchronized (this) {

                if (this.peripheral.delegate != null) {
                    // The delegate is captured now, so if it is replaced after posting, the one
                    // that was current at callback time still gets this result.
                    final BlePeripheral blePeripheral = this.peripheral;
                    final PeripheralDelegate delegate = blePeripheral.delegate;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public final void run() {
                            delegate.peripheralDidReadValueForCharacteristic(blePeripheral, characteristic, statuscode);
                        }
                    });
                }

            }
            // Reads on the service matching CentralManager.serviceUuid complete the read queue,
            // and all other reads complete the command queue, so only the queue that issued the
            // read moves on.
            if (characteristic.getService().getUuid().equals(CentralManager.serviceUuid)) {
                this.peripheral.bleService.readCommandCompleted();
            } else {
                this.peripheral.bleService.commandCompleted();
            }
        }

        /**
         * Write characteristic
         */
        @Override
        public final void onCharacteristicWrite(BluetoothGatt bluetoothGatt, final BluetoothGattCharacteristic characteristic, final int statuscode) {
            this.peripheral.device.getName();
            synchronized (this) {
                if (this.peripheral.delegate != null) {
                    final BlePeripheral blePeripheral = this.peripheral;
                    final PeripheralDelegate delegate = blePeripheral.delegate;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            delegate.peripheralDidWriteValueForCharacteristic(blePeripheral, characteristic, statuscode);
                        }
                    });
                }

            }
            // Same queue choice as for reads, based on the written characteristic's service.
            if (characteristic.getService().getUuid().equals(CentralManager.serviceUuid)) {
                this.peripheral.bleService.readCommandCompleted();
            } else {
                this.peripheral.bleService.commandCompleted();
            }
        }


        /**
         * Connection state change
         */
        @Override
        public final void onConnectionStateChange(BluetoothGatt bluetoothGatt, int statuscode, int newState) {
            BlePeripheral blePeripheral = this.peripheral;
            blePeripheral.device.getName();

            // Disconnecting is ignored entirely: no queue advances and the state stays the same.
            if (newState != BluetoothProfile.STATE_DISCONNECTING) {
                // On link loss, the pending commands and reads for this device are dropped and the
                // services are cleared. The GATT is closed and removed from the writer's map, so a
                // later connect opens a new one.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    GattWriter bleService = this.peripheral.bleService;
                    BluetoothDevice device = this.peripheral.device;
                    bleService.clearCommands(device);
                    bleService.clearReads(device);
                    synchronized (this.peripheral) {
                        this.peripheral.services.clear();
                    }
                    BluetoothGatt command = bleService.getGatt(device);
                    if (command != null) {
                        command.close();
                        bleService.gatts.remove(device);
                    }
                }
                // A connect that was in flight finishes for status 0 or 133 by completing both
                // queues. Other statuses leave the queues as they are.
                if (this.peripheral.state == BluetoothProfile.STATE_CONNECTING && (statuscode == 0 || statuscode == 133)) {
                    this.peripheral.bleService.commandCompleted();
                    this.peripheral.bleService.readCommandCompleted();
                }
                // The state is set after the cleanup, so a listener that reacts to a disconnect
                // sees the services already cleared.
                this.peripheral.setState(newState);
            }
        }

        @Override
        public final void onDescriptorRead(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int i) {
            super.onDescriptorRead(bluetoothGatt, bluetoothGattDescriptor, i);
        }

        /**
         * Write descriptor
         */
        @Override
        public final void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int statuscode) {

            this.peripheral.device.getName();
            synchronized (this) {
                if (this.peripheral.delegate != null) {
                    new Handler(Looper.getMainLooper()).post(new DescriptorWriteRunnable(this, descriptor, statuscode));
                }
            }
            // The queue is chosen from the service that owns the descriptor's characteristic,
            // using the same UUID test as for characteristics.
            if (descriptor.getCharacteristic().getService().getUuid().equals(CentralManager.serviceUuid)) {
                this.peripheral.bleService.readCommandCompleted();
            } else {
                this.peripheral.bleService.commandCompleted();
            }

        }

        /**
         * Read remote rssi
         */
        @Override
        public final void onReadRemoteRssi(BluetoothGatt bluetoothGatt, int rssi, int statuscode) {
            this.peripheral.device.getName();
            synchronized (this) {
                if (this.peripheral.delegate != null) {
                    new Handler(Looper.getMainLooper()).post(new RssiReadRunnable(this, rssi, statuscode));
                }
            }
            // An RSSI read always completes the command queue.
            this.peripheral.bleService.commandCompleted();
        }

        @Override
        public final void onReliableWriteCompleted(BluetoothGatt bluetoothGatt, int i) {
            super.onReliableWriteCompleted(bluetoothGatt, i);
        }

        /**
         * Discover services
         */
        @Override
        public final void onServicesDiscovered(BluetoothGatt bluetoothGatt, int statuscode) {
            this.peripheral.device.getName();
            // Appended under the peripheral's lock, the same lock ServicesDiscoveredRunnable takes
            // to copy the list.
            synchronized (this.peripheral) {

                this.peripheral.services.addAll(bluetoothGatt.getServices());
                if (this.peripheral.delegate != null) {
                    new Handler(Looper.getMainLooper()).post(new ServicesDiscoveredRunnable(this, statuscode));
                }
            }
            // Both queues are told a command finished, whichever one started the discovery.
            this.peripheral.bleService.commandCompleted();
            this.peripheral.bleService.readCommandCompleted();
        }
    }

    /**
     * Class constructor.
     *
     * @param applicationContext The application's {@link Context}
     * @param bluetoothDevice         The real {@link BluetoothDevice} (Android) that this object is meant to store information about
     * @param widget             The {@link GattWriter} that queues the GATT commands
     * @throws IllegalArgumentException if widget or applicationContext is null
     */
    public BlePeripheral(Context applicationContext, BluetoothDevice bluetoothDevice, GattWriter widget) {

        // The writer is checked before the context, so when both are null the message names the
        // writer. The device itself may be null.
        if (widget == null) {
            throw new IllegalArgumentException("bleService = null");
        }
        if (applicationContext == null) {
            throw new IllegalArgumentException("mApplicationContext = null");

        }
        this.context = applicationContext;
        this.device = bluetoothDevice;
        this.bleService = widget;
    }

    /**
     * Starts only while disconnected. Moving to connecting first means repeated calls queue no
     * second connect.
     */
    public final void connect() {
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            setState(BluetoothProfile.STATE_CONNECTING);
            GattWriter bleService = this.bleService;
            BluetoothDevice device = this.device;
            BluetoothGattCallback bluetoothGattCallback = this.gattCallback;
            // Under the writer's lock, this device's leftover commands and reads are dropped
            // before the connect is queued, so nothing from an earlier session runs against the
            // new link.
            synchronized (bleService) {
                bleService.clearCommands(device);
                bleService.clearReads(device);
                bleService.commandQueue.offer(bleService.new ConnectCommand(device, bluetoothGattCallback));
                bleService.processCommands();
            }

        }
    }

    public final void disconnect() {
        // Only a connected peripheral queues a disconnect. One that is still connecting is not
        // stopped.
        if (state != BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        synchronized (this) {
            // Services are cleared at once, before the queued disconnect runs.
            services.clear();
        }
        GattWriter writer = this.bleService;
        if (writer != null) {
            BluetoothDevice device = this.device;
            if (device != null) {
                writer.commandQueue.offer(writer.new DisconnectCommand(device));
                writer.processCommands();
            }
        }
    }

    /**
     * Goes on the read queue, which runs apart from the command queue. Nothing happens unless
     * connected with a non-null writer and device.
     */
    public final void readCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        if (state != BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        GattWriter writer = this.bleService;
        if (writer != null) {
            BluetoothDevice device = this.device;
            if (device != null) {
                writer.readQueue.offer(writer.new ReadCommand(device, bluetoothGattCharacteristic));
                writer.processReads();
            }
        }
    }

    /**
     * The listener is called only on a real change, and it runs on the caller's thread while the
     * peripheral's lock is held. Example: connect from STATE_DISCONNECTED calls it once with
     * STATE_CONNECTING.
     */
    public final void setState(int newState) {
        if (state != newState) {
            state = newState;
            synchronized (this) {
                StateListener listener = stateListener;
                if (listener != null) {
                    ((CentralManager.StateHandler) listener).onStateChanged(this, newState);
                }
            }
        }
    }

    /**
     * Takes the same lock the callbacks hold while they check the delegate.
     */
    public final void setDelegate(PeripheralDelegate delegate) {
        synchronized (this) {
            this.delegate = delegate;
        }
    }

    /**
     * Writes use the command queue, so they run in line with connect, disconnect and RSSI reads
     * and not with characteristic reads.
     */
    public final void writeCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        if (state != BluetoothProfile.STATE_CONNECTED) {
            return;
        }

        GattWriter writer = this.bleService;
        if (writer != null) {
            BluetoothDevice device = this.device;
            if (device != null) {
                writer.commandQueue.offer(writer.new WriteCommand(device, bluetoothGattCharacteristic));
                writer.processCommands();
            }
        }
    }


}
