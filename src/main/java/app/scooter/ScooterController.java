/*
 * Drives a Bluetooth LE board through the platform GATT API, with every callback passing its work
 * to the main-thread handler. A connection runs service discovery. Discovery picks the
 * characteristics, enables notifications, builds outputStream, starts the trip timer and reports
 * ready. Each notification is added to receiveBuffer as hex, and a PacketParser is then run on
 * this controller. continueReading posts another parser while more packets remain. Frames go out
 * either at once through sendCommand or in batches: queueCommand collects them and
 * sendQueuedCommands flushes them into pendingWrites, which the write callback drains one frame
 * per completed write. close tears the link down and allows a new connection.
 */
package app.scooter;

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
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * Talks to the board over the platform BluetoothGatt: hex command frames out ("55" + command +
 * length + data), notified bytes into a lowercase hex receive buffer that {@link PacketParser}
 * reads one packet at a time, and LE scan results handed to the listener.
 *
 * Written from its callers. Placeholders, since the callers name no GATT characteristics and no
 * command frames beyond "55080100", "550A0101" and "550A0102": the new protocol is assumed when
 * the board offers the service BleDiscovery scans for, the legacy one otherwise; the first
 * writable and the first notifying characteristic carry the frames (the client configuration
 * descriptor is the standard 0x2902); level and target frames use the command codes that the
 * acknowledgement packet names ("11" target level, "0f" target speed); the level range 1..24 and
 * target range 0..15 are the ranges the equipment classes default to.
 */
public final class ScooterController {

    public enum RunState { WAIT, RUNNING, PAUSED, STOPPED, ERROR, SAFETY, RECOVERY_OR_WARMUP }

    public enum ErrorCode {
        SPEED_ABNORMAL, CONTROLLER_BROKEN, SPEED_SUDDENLY_HIGH, CONTROLLER_CURRENT_OVER,
        INCLINE_ABNORMAL, INCLINE_OUTOFRANGE, CURRENT_HIGH, VOLTAGE_HIGH, TEMPERATURE_HIGH,
        VOLTAGE_LOW, TEMPERATURE_NO_SENSOR_SIGNAL, COMMUNICATION_ERROR, OVERFLOW, UNKNOWN_ERROR,
        PROTOCOL_NO_RESPONSE, MACHINE_NO_RESPONSE
    }

    public enum CommandState { WAIT, SENDUSERDATAed, SETTGLEVELed, SETMODEed, RESETed, STARTed }

    public enum SubCommandState {
        WAIT, SENDUSERDATAed, SENDENABLEKEYed, SETTGSPEEDed, SETTGINCLINEed, SETMODEed, RESETed,
        STARTed
    }

    /**
     * Discovery sets newProtocol only by whether the board offers this service.
     */
    static final UUID NEW_PROTOCOL_SERVICE = UUID.fromString("72d70001-501f-46f7-95f9-23846ee1aba3");
    /**
     * Discovery writes ENABLE_NOTIFICATION_VALUE to this descriptor so the board pushes its
     * notifications.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Context context;
    public final ScooterListener listener;
    /**
     * GATT callbacks do not arrive on the main thread, so they post here. That keeps listener
     * calls, receiveBuffer and pendingWrites on one thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt bluetoothGatt;
    public String deviceAddress;
    /**
     * Disconnect and close set this back to true; nothing in this class sets it to false.
     */
    public boolean canConnect = true;
    public final List<ScanFilter> scanFilters = new ArrayList<>();

    /** Writes whole frames to the board's writable characteristic; null until services are found. */
    public OutputStream outputStream;
    public BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Holds two lowercase hex characters per received byte, so the byte 0x0A arrives as "0a".
     */
    public final StringBuilder receiveBuffer = new StringBuilder();
    /**
     * True only from a discovery that found both characteristics until disconnect or close. Both
     * protocol checks are false outside that window.
     */
    public boolean receiving;
    public boolean keepReading;
    public boolean newProtocol;
    /**
     * Frames wait here until sendQueuedCommands moves them all, in order, to pendingWrites.
     */
    public final List<String> commandQueue = new ArrayList<>();
    /** Flushed frames written one at a time; the head is the frame in flight. */
    public final List<String> pendingWrites = new ArrayList<>();
    /**
     * Created once by startTrip and cleared only by close, so later discoveries do not start a
     * second timer.
     */
    public Timer tripTimer;

    public RunState runState = RunState.WAIT;
    public CommandState commandState = CommandState.WAIT;
    public SubCommandState subCommandState = SubCommandState.WAIT;
    public ErrorCode error;

    public double speed;
    public Integer gradeLevel = 0;
    public int statusFlag;
    public int cruiseMode;
    public Integer previousDirection = 0;
    public Integer mileage = 0;
    public boolean confirmed;
    public boolean assistReady;
    public byte assistLevel;
    public boolean pendingUpdate;
    public int speedValue;
    public int cachedSpeed;
    public double voltage;
    public boolean voltageKnown;
    public int tickCount;
    public double distance;
    /**
     * Read when the timer starts, as both the first delay and the period of TripTickTask. Changing
     * it later has no effect until close and a new start.
     */
    public Integer tickMs = 1000;
    public Integer weight = 70;
    public double cost;
    public short remainingSeconds;
    public int cadence;
    public int power;
    public double seconds;
    public Integer resistance = 0;
    public Integer incline = 0;
    public Integer targetPower = 0;
    public int minTargetPower = 0;
    public int maxTargetPower = 15;

    public ScooterController(Activity activity, ScooterListener listener) {
        this.context = activity;
        this.listener = listener;
    }

    /** Fetches the adapter; false when the device has no Bluetooth. */
    public boolean initialize() {
        // Fetches the adapter once; later calls reuse it.
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) bluetoothAdapter = manager.getAdapter();
        }
        return bluetoothAdapter != null;
    }

    public boolean isAvailable() {
        // Calls initialize first so the short-circuit never reaches isEnabled on a null adapter.
        return initialize() && bluetoothAdapter.isEnabled();
    }

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A missing scan record is handed on as an empty array, so the listener always gets
            // bytes.
            listener.onDataReceived(result.getDevice(), result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes());
        }
    };

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                handler.post(() -> listener.onConnected());
                // Discovery is started at once on the callback's thread; only the listener call is
                // posted.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                canConnect = true;
                receiving = false;
                // With outputStream null, sendCommand drops frames until the next discovery
                // succeeds.
                outputStream = null;
                handler.post(() -> {
                    pendingWrites.clear();
                    listener.onDisconnected();
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            newProtocol = gatt.getService(NEW_PROTOCOL_SERVICE) != null;
            writeCharacteristic = null;
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                    int props = ch.getProperties();
                    // Takes the first characteristic, across all services in discovery order, that
                    // allows either kind of write; later matches are ignored.
                    if (writeCharacteristic == null && (props & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) writeCharacteristic = ch;
                    if (notify == null && (props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) notify = ch;
                }
            }
            // With either characteristic missing, outputStream stays null and onReady never fires.
            // writeCharacteristic may still be set.
            if (writeCharacteristic == null || notify == null) return;
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
            // Without the descriptor, notifications are enabled on the phone's side only.
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(config);
            }
            // Each write call becomes one GATT write of exactly len bytes, so a whole frame goes
            // out as one value. It writes through the bluetoothGatt field, not the callback's
            // gatt, so that field must hold the open connection.
            outputStream = new OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    byte[] frame = new byte[len];
                    System.arraycopy(b, off, frame, 0, len);
                    writeCharacteristic.setValue(frame);
                    bluetoothGatt.writeCharacteristic(writeCharacteristic);
                }
            };
            receiving = true;
            handler.post(() -> {
                // The timer is started before onReady, in the same main-thread task.
                startTrip();
                listener.onReady();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> {
                // The head of pendingWrites is the frame just written. For ["A","B"], this
                // callback removes A and sends B; the next one removes B and stops, because the
                // list is empty.
                if (!pendingWrites.isEmpty()) {
                    pendingWrites.remove(0);
                    if (!pendingWrites.isEmpty()) sendCommand(pendingWrites.get(0));
                }
                listener.onDataSent();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            handler.post(() -> {
                // The bytes {0x55, 0x0A} are added as "550a".
                for (byte b : data) receiveBuffer.append(String.format("%02x", b));
                keepReading = true;
                // The parser runs inside this task, so it sees the bytes just added.
                new PacketParser(ScooterController.this).run();
                listener.onDataReceived(gatt.getDevice(), data);
            });
        }
    };

    /** Parses the next packet when the last one was complete. */
    public void continueReading(boolean more) {
        // Posts a fresh parser rather than looping, so each further packet is parsed in its own
        // main-thread task.
        if (more) handler.post(new PacketParser(this));
    }

    void startTrip() {
        if (tripTimer != null) return;
        tripTimer = new Timer();
        tripTimer.schedule(new TripTickTask(this), tickMs, tickMs);
    }

    public boolean isNewProtocol() {
        return receiving && newProtocol;
    }

    public boolean isLegacyProtocol() {
        return receiving && !newProtocol;
    }

    public RunState getRunState() {
        return runState;
    }

    public void setRunState(RunState state) {
        // The listener hears only real changes; setting the same state again is silent.
        if (state == runState) return;
        runState = state;
        listener.onStateChanged(state);
    }

    public void setCommandState(CommandState state) {
        commandState = state;
    }

    public void setSubCommandState(SubCommandState state) {
        subCommandState = state;
    }

    public void setError(ErrorCode code) {
        error = code;
    }

    /** Writes one hex frame now; dropped when no link is up. */
    public void sendCommand(String hex) {
        // With no link the frame is dropped without error.
        if (outputStream == null) return;
        // Two hex characters per byte, so "550A0101" becomes the four bytes 0x55 0x0A 0x01 0x01. A
        // trailing odd character is ignored by the integer division.
        byte[] frame = new byte[hex.length() / 2];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        try {
            outputStream.write(frame);
        } catch (java.io.IOException e) {
            // A failed write only records the error; the frame is not retried.
            setError(ErrorCode.COMMUNICATION_ERROR);
        }
    }

    public void queueCommand(String hex) {
        commandQueue.add(hex);
    }

    public void sendQueuedCommands() {
        // Whether a frame is in flight is checked before the batch is added. Only an idle chain is
        // started here; a busy one is continued by onCharacteristicWrite.
        boolean idle = pendingWrites.isEmpty();
        pendingWrites.addAll(commandQueue);
        commandQueue.clear();
        if (idle && !pendingWrites.isEmpty()) {
            // With no link, the whole flushed batch is thrown away instead of waiting.
            if (outputStream == null) pendingWrites.clear();
            else sendCommand(pendingWrites.get(0));
        }
    }

    /** The board is set up (mode or level acknowledged) and can start at once. */
    public boolean canQuickStart() {
        return commandState == CommandState.SETMODEed || commandState == CommandState.SETTGLEVELed;
    }

    /** The board acknowledged a reset. */
    public boolean canStart() {
        return commandState == CommandState.RESETed;
    }

    public void startRun(boolean now) {
        // Both states become STARTed at once, even when the frame is only queued for a later
        // flush.
        setCommandState(CommandState.STARTed);
        setSubCommandState(SubCommandState.STARTed);
        queueCommand("550A0101");
        if (now) sendQueuedCommands();
    }

    public void stopRun(boolean now) {
        queueCommand("550A0102");
        if (now) sendQueuedCommands();
    }

    public boolean isValidLevel(int level) {
        return level >= 1 && level <= 24;
    }

    public void setLevel(int level) {
        if (!isValidLevel(level)) return;
        // The level is stored before sending, whether or not a link is up.
        resistance = level;
        // The level goes out as two uppercase hex digits, so level 12 becomes "5511010C". It
        // bypasses the queue and is written at once.
        sendCommand(String.format("551101%02X", level));
    }

    public void setTargetPower(int value) {
        targetPower = value;
        // The value 15 becomes "550F010F"; it is stored and sent without a range check.
        sendCommand(String.format("550F01%02X", value));
    }

    public void close() {
        // Input and output stop before the pending frames are cleared, so no write callback can
        // restart the chain.
        receiving = false;
        outputStream = null;
        pendingWrites.clear();
        if (tripTimer != null) {
            tripTimer.cancel();
            // Clearing the field lets the next successful discovery start a new timer.
            tripTimer = null;
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // Reset last, after the GATT handle is released.
        canConnect = true;
    }
}
