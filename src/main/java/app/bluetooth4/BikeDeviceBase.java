/*
 * Holds the shared state and Bluetooth setup for the bike devices. After service discovery it
 * picks one of two GATT layouts, wires that layout's notify and write characteristics on the
 * worker, and sends the connect command from commandMap, so a subclass must register SEND_CONNECT
 * before services are discovered. Two single-thread schedulers run the data poll and the distance
 * tick; disconnect and release cancel those tasks. Every outgoing packet carries two sequence
 * bytes derived from txSeqA and txSeqB.
 */
package app.bluetooth4;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import ble.BleManager;
import ble.BluetoothConnection;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class BikeDeviceBase extends BluetoothConnection {
    /**
     * Keyed by error type; each value carries the code that a subclass compares against byte 4 of
     * a response.
     */
    public final HashMap<BleMessage.CommandType, BleMessage> errorMap;
    /**
     * Keyed by the unsigned value of byte 1 of an incoming packet, 0 to 255, so lookups must mask
     * the signed byte with 255 first.
     */
    public final HashMap<Integer, BleMessage> responseMap;
    /**
     * True only while the data poll is scheduled; subclasses use it to gate resistance changes
     * that come from slope.
     */
    public boolean polling;
    /**
     * Each executor has one thread, so a task never overlaps itself, but the poll and the tick can
     * run alongside each other and alongside the callbacks that read speed and distance.
     */
    public final ScheduledExecutorService pollExecutor;
    public final ScheduledExecutorService tickExecutor;
    public ScheduledFuture distanceTickFuture;

    public BikeDeviceBase(Context context, String address) {
        super(context, address);
        this.commandMap = new HashMap<>();
        this.errorMap = new HashMap<>();
        this.responseMap = new HashMap<>();
        this.pollExecutor = Executors.newScheduledThreadPool(1);
        this.tickExecutor = Executors.newScheduledThreadPool(1);
        this.minLevel = 1;
        this.maxLevel = 5;
        this.slopeFactor = 0.0f;
        this.speed = 0.0f;
        this.distance = 0.0f;
        // Starting from zero, the first packet carries sequence bytes 1 and 1.
        this.txSeqA = 0;
        this.txSeqB = 0;
    }

    public static final UUID iconServiceUuid = UUID.fromString("49535343-FE7D-4AE5-8FA9-9FAFD205E455");
    public static final UUID iconWriteCharUuid = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    public static final UUID iconNotifyCharUuid = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");
    public static final UUID fff0ServiceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID fff2CharUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"); // writing
    public static final UUID fff1CharUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"); // reading/notifying

    public final HashMap<BleMessage.CommandType, BleMessage> commandMap;
    public ScheduledFuture dataPollFuture;
    /**
     * -1 until the first data packet that reports activity sets it.
     */
    public long lastDataTime = -1;
    public final int minLevel;
    public int maxLevel; // Max resistance level
    public float slopeFactor; // Resistance levels per unit of slope
    // Real-time data
    public float speed; // current speed (km/h)
    public float distance; // current distance
    // Sequence
    public byte txSeqA;
    public byte txSeqB;

    // Values on the wire are offset by one
    public final byte nextSeqA() {
        // Neither method changes the counters, so every packet repeats the same pair until txSeqA
        // or txSeqB is assigned elsewhere. The byte cast wraps, so a counter of 127 yields -128.
        return (byte) (txSeqA + 1);
    }

    public final byte nextSeqB() {
        return (byte) (txSeqB + 1);
    }

    @Override
    public void onServicesDiscovered() {
        distance = 0.0f;
    }
    @Override
    public final void onServicesDiscovered(List<BluetoothGattService> services) {
        // The fff0 layout wins when both layouts are present; otherwise the icon service is used
        // without checking that it exists.
        if (BleManager.containsService(services, fff0ServiceUuid)) {
            worker.subscribeService(fff0ServiceUuid, true);
            worker.setReadCharacteristic(fff1CharUuid);
            worker.setWriteCharacteristic(fff2CharUuid);
        } else {
            worker.subscribeService(iconServiceUuid, true);
            worker.setReadCharacteristic(iconNotifyCharUuid);
            worker.setWriteCharacteristic(iconWriteCharUuid);
        }

        // Throws NullPointerException if no SEND_CONNECT entry was registered.
        byte[] connect = commandMap.get(BleMessage.CommandType.SEND_CONNECT).toPacket(nextSeqA(), nextSeqB());
        worker.sendPacket(connect);
    }

    @Override
    public final void onDisconnected() {
        if (dataPollFuture != null) {
            dataPollFuture.cancel(true);
        }
        // Only the poll is cancelled here; distanceTickFuture keeps running until release.
        super.onDisconnected();
    }

    /**
     * Left empty and final; IconsBikeDevice reports the connection from its connect response
     * instead.
     */
    @Override
    public final void onConnected() {
    }

    @Override
    public final void release() {
        super.release();

        if (distanceTickFuture != null) {
            distanceTickFuture.cancel(true);
            distanceTickFuture = null;
        }

        if (dataPollFuture != null) {
            dataPollFuture.cancel(true);
            dataPollFuture = null;
        }

        // After shutdownNow neither executor accepts new tasks, so a released instance can't start
        // polling or ticking again.
        pollExecutor.shutdownNow();
        tickExecutor.shutdownNow();
    }
}
