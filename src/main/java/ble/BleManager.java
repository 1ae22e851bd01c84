/*
 * Scans for and connects to one BLE device, then runs its GATT operations one at a time. Android's
 * scan and GATT callbacks post numbered messages to a Handler on a BLE-Worker thread, and
 * handleMessage turns them into BleListener calls. The busy flag guards the single operation in
 * flight. Descriptor writes, reads and packets that arrive while it is set wait in
 * descriptorQueue, readQueue and writeQueue, and each completion callback calls
 * processNextOperation to start the next. The code needs connect, then service discovery, then
 * subscribeService, which sets service, before setWriteCharacteristic or setReadCharacteristic can
 * feed sendPacket or readTargetCharacteristic.
 */
package ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.util.bytes.HexUtilsKt;

@TargetApi(Build.VERSION_CODES.N)
public final class BleManager implements Handler.Callback {

    private static final String TAG = "BLEManager";

    /**
     * Descriptor UUID that queueNotifyDescriptors and subscribeService look for; other descriptors
     * of a notifying characteristic are never queued.
     */
    private static final java.util.UUID CLIENT_CONFIG = java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    public Context context;
    public BluetoothLeScanner scanner;
    public final BluetoothAdapter adapter;
    public BluetoothGatt gatt;
    /**
     * Worker handler on the BLE-Worker HandlerThread; handleMessage runs there, so the listener
     * calls it makes happen off both the main thread and the GATT callback thread.
     */
    public Handler handler;
    /**
     * Every scan method clears this list first, so at most the single service filter added by
     * startScanForService is ever in force.
     */
    public ArrayList scanFilters;
    /**
     * Raw list of BluetoothGattCharacteristic objects waiting to be read while busy;
     * processNextOperation casts each entry back and reads them first in, first out.
     */
    public final ArrayList readQueue = new ArrayList<>();
    public BleListener listener;

    /**
     * Set by setWriteCharacteristic from service; sendPacket starts nothing while it is null.
     */
    public BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set by setReadCharacteristic; readTargetCharacteristic returns at once while it is null.
     */
    public BluetoothGattCharacteristic targetCharacteristic;
    /**
     * Chosen by subscribeService; setWriteCharacteristic, setReadCharacteristic and isNotifiable
     * look characteristics up here and leave fields unchanged or return false until it is set.
     */
    public BluetoothGattService service;

    /**
     * Packets sendPacket could not start because busy was set, oldest first; processNextOperation
     * sends them only after the descriptor and read queues are empty.
     */
    public List<byte[]> writeQueue = new ArrayList<>();

    /**
     * Low-latency scan mode, built once in the constructor and reused by every scan.
     */
    public ScanSettings scanSettings;
    /**
     * True while a GATT operation is in flight. The read, write and descriptor-write
     * callbacks clear it.
     */
    public boolean busy;

    /**
     * If the system has no Bluetooth adapter the constructor returns early, leaving scanSettings,
     * scanFilters and handler null; the scan methods rebuild the handler and filters, then show a
     * toast and return before scanSettings is needed.
     */
    public BleManager(Context context, BleListener listener) {

        this.context = context;
        this.listener = listener;

        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        Objects.toString(bluetoothManager);

        this.adapter = bluetoothManager.getAdapter();

        if (adapter == null) return;

        // Broadcast intents for various Bluetooth actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);

        scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanFilters = new ArrayList<>();

        // Message handling gets its own looper thread, so callbacks that post here do not wait on
        // listener code.
        HandlerThread handlerThread = new HandlerThread("BLE-Worker");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Single and batched results both go through handleResult, one device at a time.
     */
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                handleResult(result);
            }
        }

        private void handleResult(ScanResult result) {
            if (result == null) return;

            BluetoothDevice device = result.getDevice();
            // Results whose device has no name or an empty name are dropped, so unnamed
            // advertisers do not reach onDeviceFound.
            if (device == null || device.getName() == null || device.getName().isEmpty())
                return;

            device.getName();

            if (handler != null) {

                // Message 2 carries the device toward onDeviceFound; message 8 carries the RSSI as
                // a boxed Integer.
                handler.obtainMessage(2, device).sendToTarget();
                handler.obtainMessage(8, result.getRssi()).sendToTarget();

            }
        }
    };

    /*
        Forwards GATT events to the worker handler
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Status is not checked: any report of STATE_CONNECTED leads to service discovery
            // through message 4, and any STATE_DISCONNECTED to message 5, which closes that
            // BluetoothGatt.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (gatt == null) return;
                if (gatt.getDevice() == null) return;
                // Attempts to discover services after successful connection.
                handler.obtainMessage(4, gatt).sendToTarget();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.e(TAG, "BLE is DISCONNECTED");
                handler.obtainMessage(5, gatt).sendToTarget();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt == null) return;
            for (BluetoothGattService service : gatt.getServices()) {
                String uuid = Objects.toString(service.getUuid());
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    uuid = Objects.toString(c.getUuid());
                }
            }
            // Unlike the other events this reaches the listener directly on the GATT callback
            // thread, whatever the discovery status, with the full service list.
            listener.onServicesDiscovered(gatt.getServices());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Clearing busy before processNextOperation lets the next queued operation start; a
            // failed read sends no message, but the queue still advances.
            busy = false;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = characteristic.getValue();
                // The value array is taken here rather than on the worker thread, where the
                // characteristic may already hold a newer value.
                handler.obtainMessage(14, new Object[]{characteristic, data}).sendToTarget();
            }
            processNextOperation();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt
                                                    gatt, BluetoothGattCharacteristic characteristic) {
            characteristic.getUuid().toString();
            // Notifications are not requested operations, so busy and the queues are left alone;
            // the value goes on as message 12.
            handler.obtainMessage(12, new Object[]{characteristic, characteristic.getValue()}).sendToTarget();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt
                                                  gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Failed writes are reported too: the WriteResult carries the flag to onWriteResult
            // through message 13, and the queue advances either way.
            busy = false;
            boolean successful = (status == BluetoothGatt.GATT_SUCCESS);

            if (successful) {
                characteristic.getUuid().equals(writeCharacteristic.getUuid());
            }
            WriteResult result = new WriteResult();
            result.success = successful;
            result.characteristic = characteristic;
            handler.obtainMessage(13, result).sendToTarget();
            processNextOperation();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only successful descriptor reads are forwarded, as message 15.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.obtainMessage(15, descriptor).sendToTarget();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Status is ignored; queued descriptor writes go before any queued read or packet, so
            // notification setup finishes first.
            busy = false;
            if (descriptorQueue.size() > 0) {
                writeNextDescriptor();
            } else {
                processNextOperation();
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        }
    };

    /**
     * Descriptors waiting to be written, oldest first; filled by subscribeService and
     * queueNotifyDescriptors and drained by writeNextDescriptor.
     */
    public final ArrayList<BluetoothGattDescriptor> descriptorQueue = new ArrayList<>();


    /**
     * Restarts an unfiltered scan: any running scan is stopped, the worker handler is recreated if
     * missing, and with an empty filter list every named device found is reported.
     */
    public final void startScan() {
        stopScan();

        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("BLE-Worker");
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper(), this);
        }

        if (null == scanFilters) {
            scanFilters = new ArrayList();
        }
        scanFilters.clear();

        // The cast needs context to be an Activity when the adapter is missing, because the toast
        // must be shown on the UI thread.
        if (adapter == null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Error: could not discovery Bluetooth Smart devices", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // No scan starts when getBluetoothLeScanner returns null, which it does while Bluetooth is
        // off.
        scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanFilters, scanSettings, scanCallback);
        }

    }

    /**
     * Same as startScan, but a non-empty service limits results to devices advertising that
     * service UUID; null or empty scans for everything.
     */
    public final void startScanForService(String service) {
        stopScan();

        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("BLE-Worker");
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper(), this);
        }

        if (null == scanFilters) {
            scanFilters = new ArrayList();
        }
        scanFilters.clear();

        if (adapter == null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Error: could not discovery Bluetooth Smart devices", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            if (service != null && !service.isEmpty()) {
                // ParcelUuid.fromString throws IllegalArgumentException for a string not in UUID
                // form, so callers must pass a well-formed UUID.
                ScanFilter f = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(service)).build();
                scanFilters.add(f);
            }
            scanner.startScan(scanFilters, scanSettings, scanCallback);
        }

    }

    /**
     * Stops scanning only while Bluetooth is enabled, on both the stored scanner and the one the
     * adapter returns now; the filters are cleared either way.
     */
    public final void stopScan() {
        Objects.toString(this.scanner);

        if (adapter != null) {
            adapter.isEnabled();
        }

        if (scanner != null) {
            if (adapter != null && adapter.isEnabled()) {
                scanner.stopScan(scanCallback);
                BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
                bluetoothLeScanner.stopScan(scanCallback);
            }
        }
        if (scanFilters == null) {
            scanFilters = new ArrayList();
        }
        scanFilters.clear();
    }

    /*
        Connect via BLE
     */
    public final void connect(String address) {
        Objects.toString(gatt);
        if (address == null) return;

        Objects.toString(gatt);
        Objects.toString(adapter);

        // A null address returns early; getRemoteDevice throws IllegalArgumentException for a
        // malformed one.
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        Objects.toString(device);

        if (device != null) {

            // connect to the GATT server on the device
            if (gatt != null) gatt.close();
            // Any earlier connection object is closed before being replaced, so one BluetoothGatt
            // is held at a time; autoConnect false asks for a direct connection attempt.
            gatt = device.connectGatt(context, false, gattCallback);
            Objects.toString(gatt);

        }
    }

    /**
     * Does nothing before the first connect; the gatt field keeps its reference afterwards.
     */
    public final void disconnect() {
        if (null != gatt) {
            gatt.close();
            gatt.disconnect();
        }
    }


    /**
     * Returns true only when a write was actually started. It returns false for a packet over 20
     * bytes, when writeCharacteristic or gatt is missing (the packet is dropped), and while busy
     * is set, when the packet is queued and its outcome arrives later through onWriteResult.
     * Example: a 21-byte packet returns false at once; a 5-byte packet sent during a read goes to
     * writeQueue and also returns false.
     */
    public final boolean sendPacket(byte[] packet) {
        HexUtilsKt.formatByteArray(packet);
        if (packet.length > 20) {
            return false;
        }

        boolean successful = false;

        if (writeCharacteristic != null && gatt != null) {
            if (!busy) {
                byte command = packet[0];

                writeCharacteristic.setValue(packet);
                // busy is set before issuing the write; onCharacteristicWrite clears it, or a
                // refused write does.
                busy = true;
                successful = gatt.writeCharacteristic(writeCharacteristic);
                // No callback follows a refused write, so without this every later operation would
                // only be queued.
                if (!successful) busy = false;
                String formatted = Objects.toString(writeCharacteristic);

            } else {
                writeQueue.add(packet);
            }
        }
        return successful;
    }


    /**
     * Linear scan by UUID equality; an empty list gives false.
     */
    public static boolean containsService(List<BluetoothGattService> list, java.util.UUID uuid) {
        for (BluetoothGattService s : list) {
            if (s.getUuid().equals(uuid)) return true;
        }
        return false;
    }

    /**
     * Leaves writeCharacteristic unchanged while service is null, and sets it to null if service
     * has no characteristic with that UUID.
     */
    public final void setWriteCharacteristic(java.util.UUID uuid) {
        String formatted = Objects.toString(uuid);
        String serv = Objects.toString(service);
        if (service != null) {
            writeCharacteristic = service.getCharacteristic(uuid);
        }
    }

    /**
     * Takes the head of descriptorQueue, enables local notification for its characteristic, sets
     * the configuration value and starts the descriptor write; onDescriptorWrite calls back here
     * until the queue is empty. A null entry is removed and the next one tried at once.
     */
    public final void writeNextDescriptor() {

        descriptorQueue.size();

        if (descriptorQueue.size() > 0) {

            busy = true;
            BluetoothGattDescriptor descriptor = descriptorQueue.get(0);
            descriptorQueue.remove(0);
            if (descriptor != null) {
                String uuid = Objects.toString(descriptor.getUuid());
                String uuidCharact = Objects.toString(descriptor.getCharacteristic().getUuid());
                uuid = Objects.toString(descriptor.getUuid());
                uuidCharact = Objects.toString(descriptor.getCharacteristic().getUuid());

                BluetoothGattCharacteristic targetCharacteristic = descriptor.getCharacteristic();
                if (targetCharacteristic != null) {
                    gatt.setCharacteristicNotification(targetCharacteristic, true);
                    // Notification wins here: a characteristic offering both notify and indicate
                    // gets ENABLE_NOTIFICATION_VALUE, the reverse of GattSessionCallback. One with
                    // neither keeps its current descriptor value, which is still written.
                    boolean canNotify = (targetCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                    if (canNotify) {
                        Log.e("KEVKETTBLE", "Descriptor is NOTIFY");
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else {
                        boolean canIndicate = (targetCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                        if (canIndicate) {
                            Log.e("KEVKETTBLE", "Descriptor is INDICATE");
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        }
                    }
                    // A refused write brings no onDescriptorWrite, so busy is cleared here; the
                    // remaining descriptors wait for the next processNextOperation call.
                    if (!gatt.writeDescriptor(descriptor)) busy = false;
                }
            } else {

                // get the next descriptor before returning!
                writeNextDescriptor();
            }
        }
    }

    /**
     * Queues the configuration descriptor of each notifying or indicating characteristic in the
     * given service but starts no write; they go out when processNextOperation or
     * onDescriptorWrite next runs. Unlike subscribeService it neither skips duplicates nor changes
     * the service field. Without a connection it calls disconnect and returns.
     */
    public final void queueNotifyDescriptors(java.util.UUID serviceUuid) {
        if (gatt == null) {
            disconnect();
            return;
        }

        BluetoothGattService service = gatt.getService(serviceUuid);
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            String uuid = Objects.toString(characteristic.getUuid());

            final int charaProp = characteristic.getProperties();
            characteristic.getProperties();

            // A characteristic with neither NOTIFY nor INDICATE has nothing to subscribe to and is
            // skipped.
            boolean shouldAdd = ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0);
            if (!shouldAdd) continue;
            for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                uuid = Objects.toString(descriptor.getUuid());

                if (CLIENT_CONFIG.equals(descriptor.getUuid())) descriptorQueue.add(descriptor);
            }
        }
    }

    /**
     * Carries a write's outcome and characteristic from onCharacteristicWrite to the worker thread
     * as message 13.
     */
    public final class WriteResult {
        public boolean success;
        public BluetoothGattCharacteristic characteristic;
    }

    /**
     * Starts at most one queued operation, in priority order: a descriptor write, then the oldest
     * read, then the oldest packet. Example: with one descriptor, two reads and one packet
     * waiting, successive completions run the descriptor, read, read, then packet. The packet is
     * removed before sendPacket; since the callback has just cleared busy it is written at once,
     * and a refused write is not queued again.
     */
    public final void processNextOperation() {

        int writes = writeQueue.size();

        if (descriptorQueue.size() > 0) {
            writeNextDescriptor();
            return;
        }

        if (readQueue.size() > 0) {
            BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) readQueue.get(0);
            readQueue.remove(0);
            busy = true;
            // A refused read produces no callback, so busy is cleared here.
            if (!gatt.readCharacteristic(characteristic)) busy = false;

        } else if (writes > 0) {

            byte[] packet = writeQueue.get(0);
            String formatted = "";
            for (int i = 0; i < packet.length; i++) {
                formatted += "[" + i + "]:" + Integer.toHexString(packet[i]) + " (" + packet[i] + ") ";
            }
            writeQueue.remove(0);
            sendPacket(packet);
        }
    }


    /**
     * True when the characteristic in service has NOTIFY or INDICATE; false while service is null
     * or the UUID is not in it.
     */
    public final boolean isNotifiable(java.util.UUID uuid) {
        boolean isNotify = false;

        if (service != null) {
            BluetoothGattCharacteristic targetCharacteristic = service.getCharacteristic(uuid);
            if (targetCharacteristic != null && (targetCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                isNotify = true;
            }
        }
        if (!isNotify && (service != null)) {
            BluetoothGattCharacteristic targetCharacteristic = service.getCharacteristic(uuid);
            if (targetCharacteristic != null && (targetCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                isNotify = true;
            }

        }
        return isNotify;
    }

    /**
     * Reads targetCharacteristic now, or queues it while another operation is in flight; the value
     * arrives through onCharacteristicRead. Needs setReadCharacteristic first, and two calls while
     * busy queue two reads of the same characteristic.
     */
    public final void readTargetCharacteristic() {
        if (targetCharacteristic == null) return;
        String uuid = Objects.toString(targetCharacteristic.getUuid());
        int props = targetCharacteristic.getProperties();

        if (busy) {
            uuid = Objects.toString(targetCharacteristic.getUuid());
            readQueue.add(targetCharacteristic);
        } else {
            busy = true;
            boolean started = gatt.readCharacteristic(targetCharacteristic);
            uuid = Objects.toString(targetCharacteristic.getUuid());
            if (!started) busy = false;
        }
    }

    /**
     * Leaves targetCharacteristic unchanged while service is null, and sets it to null if the UUID
     * is not in service.
     */
    public final void setReadCharacteristic(java.util.UUID uuid) {
        String formatted = Objects.toString(uuid);
        String serv = Objects.toString(service);
        if (service != null) {
            targetCharacteristic = service.getCharacteristic(uuid);
        }
    }

    /**
     * Makes the given service current, queues the configuration descriptor of each notifying or
     * indicating characteristic and starts writing the first. With clear true pending descriptors
     * are dropped first; with false they stay, and the contains check keeps a descriptor from
     * being queued twice. Without a connection it disconnects; an unknown service UUID leaves
     * service null and queues nothing.
     */
    public final void subscribeService(java.util.UUID serviceUuid, boolean clear) {
        String uuid = Objects.toString(serviceUuid);
        String g = Objects.toString(gatt);

        if (gatt == null) {
            disconnect();
            return;
        }

        service = gatt.getService(serviceUuid);

        if (service == null) {
            return;
        }

        if (clear) {
            descriptorQueue.clear();
        }

        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            uuid = Objects.toString(characteristic.getUuid());

            int charaProp = characteristic.getProperties();
            characteristic.getProperties();
            boolean shouldAdd = ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0);
            if (!shouldAdd) continue;
            for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                if (CLIENT_CONFIG.equals(descriptor.getUuid()) && !descriptorQueue.contains(descriptor)) {
                    uuid = Objects.toString(descriptor.getUuid());
                    descriptorQueue.add(descriptor);
                }
            }
        }
        // Starts the chain that onDescriptorWrite continues; with an empty queue this does
        // nothing.
        writeNextDescriptor();
    }


    /**
     * Each step has its own try, so a failure such as gatt being null does not stop the later
     * ones; pending messages are then dropped and the worker looper quit, after which posted
     * messages are not handled.
     */
    public final void shutdown() {
        try {
            stopScan();
        } catch (Exception e) {
            String msg = e.toString();
        }
        try {
            gatt.close();
            gatt.disconnect();
        } catch (Exception e) {
            String msg = e.toString();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
        }
    }


    @Override
    public final boolean handleMessage(Message msg) {

        Log.e(TAG, "Handle message = " + msg);

        WriteResult w = null;
        switch (msg.what) {
            // Sets the PIN to the UTF-8 bytes of "0000" before connecting with autoConnect true,
            // which lets the system connect when the device becomes available.
            case 7:
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                if (device != null) {
                    try {
                        device.setPin("0000".getBytes("UTF8"));
                    } catch (Exception e) {
                        String error = e.toString();

                    }
                }
                gatt = device.connectGatt(context, true, gattCallback);
                break;
            case 10:
                // Connects with autoConnect true without setting a PIN.
                gatt = ((BluetoothDevice) msg.obj).connectGatt(context, true, gattCallback);
                break;


            // device found
            case 2:
                BluetoothDevice btdevice = (BluetoothDevice) msg.obj;
                String deviceName = btdevice.getName();
                Objects.toString(listener);
                if (listener != null) {
                    listener.onDeviceFound(btdevice);
                }
                break;

            // connected
            case 4:
                BluetoothGatt gat = (BluetoothGatt) msg.obj;
                // Discovery is started before the listener hears of the connection; its result
                // comes later through onServicesDiscovered.
                gat.discoverServices();
                if (listener != null) {
                    listener.onDeviceConnected(gat.getDevice());
                }
                break;
            case 5:
                BluetoothGatt closeme = (BluetoothGatt) msg.obj;
                try {
                    // Closing here releases the client whichever side dropped the link; a close
                    // failure is swallowed so onDisconnected is still called.
                    closeme.close();
                } catch (Exception e) {
                    String message2 = e.toString();

                }
                if (listener != null) {
                    listener.onDisconnected();
                }
                break;


            case 12:
                Object[] changed = (Object[]) msg.obj;
                BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) changed[0];
                String formatted = Objects.toString(msg);
                if (listener != null) {
                    listener.onValueChanged(characteristic.getUuid(), (byte[]) changed[1]);
                }
                break;
            case 13:
                w = (WriteResult) msg.obj;

                if (listener != null) {
                    listener.onWriteResult(w.characteristic.getUuid(), w.success);
                }
                break;
            case 14:
                Object[] read = (Object[]) msg.obj;
                characteristic = (BluetoothGattCharacteristic) read[0];
                if (listener != null) {
                    listener.onCharacteristicRead(characteristic.getUuid(), (byte[]) read[1]);
                }
                break;

            case 15:
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) msg.obj;
                if (listener != null) {
                    // Reports the parent characteristic's UUID, the descriptor's UUID and the
                    // value the descriptor holds now.
                    listener.onDescriptorRead(descriptor.getCharacteristic().getUuid(), descriptor.getUuid(), descriptor.getValue());
                }
                break;

        }
        return true;
    }

}
