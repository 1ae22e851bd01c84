/*
 * Keeps a Bluetooth device link alive for an equipment object by retrying through a scheduled
 * heartbeat. connect starts a task on a single-thread scheduler. Each tick without a found device
 * drops the BleManager link, reports a disconnect and connects again to the stored address.
 * onDeviceConnected sets deviceFound, so the next tick cancels the task. onDisconnected clears the
 * flags and restarts the heartbeat when the link is started and no restart is waiting for its
 * first tick. stop and release end this cycle, and release also shuts the scheduler down.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;

import com.jalrilia.equipment.Equipment2;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BluetoothConnection extends Equipment2 implements BleListener {

    public final BleManager worker;
    public final String deviceAddress;

    /**
     * A single thread runs the heartbeat ticks, so two ticks never run at the same time.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public volatile ScheduledFuture heartbeatTask;

    public boolean started;
    /**
     * True from startHeartbeat until the first tick that finds no device or until a device
     * connects; while it is true, onDisconnected does not start a second heartbeat.
     */
    public boolean reconnecting;
    /**
     * Volatile because the heartbeat thread reads it while connection callbacks write it.
     */
    public volatile boolean deviceFound;
    public boolean enabled;

    public BluetoothConnection(Context ctx, String deviceAddress) {
        this.deviceAddress = deviceAddress;
        worker = new BleManager(ctx, this);
    }

    // Reads an unsigned little-endian value whose most significant byte is at offset.
    public static float readUnsignedValue(int numberOfBytesUsed, int offset, byte[] value) {

        // Only the upper end is checked: lower bytes are read at offset-1 down to offset-n+1, so
        // offset must be at least n-1 for n bytes.
        if(offset >= value.length)
            return 0;

        switch(numberOfBytesUsed) {
            case 1:
                return value[offset]&0xff;
            case 2:
                // Example: value {0x34, 0x12}, 2 bytes at offset 1 gives 0x12*256 + 0x34 = 4660.
                return (value[offset] & 0xff) * 256 + (value[offset - 1] & 0xff);
            case 3:
                return (value[offset]&0xff)*65536 + (value[offset-1]&0xff)*256 + (value[offset-2]&0xff);
            case 4:
                // The top byte is widened to long, so a value with its high bit set stays positive
                // before it becomes a float.
                return (value[offset]&0xffL)*16777216L + (value[offset-1]&0xff)*65536 + (value[offset-2]&0xff)*256 + (value[offset-3]&0xff);
            default:
                return 0;
        }

    }

    /** Connecting a Bluetooth device is its heartbeat: retried until the device is found. */
    @Override
    public void connect() {
        startHeartbeat();
    }

    @Override
    public void disconnect() {
        stop();
    }

    public void startHeartbeat() {
        started = true;
        reconnecting = true;

        // A previous task is cancelled so that calling startHeartbeat again leaves just one
        // heartbeat running.
        if (heartbeatTask != null) {
            heartbeatTask.cancel(true);
            heartbeatTask = null;
        }

        // Retries the connection every 3 seconds until a device is found.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The volatile field is copied once, because another startHeartbeat call may
                // replace it during the tick.
                ScheduledFuture current = heartbeatTask;
                if(deviceFound) {
                    if (current != null) {
                        current.cancel(true);
                    }
                } else {
                    // Clearing the flag here lets a later onDisconnected start the heartbeat
                    // again.
                    reconnecting = false;
                    if (!deviceFound && worker != null) {
                        worker.disconnect();
                        notifyDisconnected();
                        worker.connect(deviceAddress);
                    }
                }
            }
        };

        // The first tick runs after 1 second, then every 3 seconds.
        heartbeatTask = scheduler.scheduleAtFixedRate(task, 1, 3, TimeUnit.SECONDS);
    }

    @Override
    public void onCharacteristicRead(UUID characteristicUID, byte[] value) {

    }

    @Override
    public void onValueChanged(UUID serviceUID, byte[] value) {

    }

    @Override
    public void onWriteResult(UUID characteristicUID, boolean success) {

    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        // Delegates to the no-argument hook that subclasses override.
        onServicesDiscovered();
    }

    public void onServicesDiscovered() {

    }

    public void onConnected() {

    }

    public void onReady() {

    }

    @Override
    public void onDescriptorRead(UUID serviceUID, UUID descriptorUID, byte[] value) {

    }

    /**
     * Empty and final, so subclasses cannot react to discovery; a link is reported through
     * onDeviceConnected instead.
     */
    @Override
    public final void onDeviceFound(BluetoothDevice device) {
    }

    @Override
    public void onDisconnected() {

        notifyDisconnected();

        deviceFound = false;
        connected = false;

        // Restarts only while connect is in effect (stop clears started) and no heartbeat start is
        // still waiting for its first tick.
        if(started && !reconnecting) {
            startHeartbeat();
        }
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {

        Objects.toString(device);

        if(device != null) {
            // With deviceFound set, the next heartbeat tick cancels the task instead of
            // reconnecting.
            deviceFound = true;
            reconnecting = false;

            // Listeners are told first, then the subclass hook runs.
            notifyConnected();
            onConnected();
        }
    }

    public void stop() {
        isRunning = false;
        reconnecting = false;
        started = false;
        // The link is closed before its disconnect, so no disconnect callback tells of it: a later connect looks again.
        deviceFound = false;
        connected = false;

        if (heartbeatTask != null) {
            heartbeatTask.cancel(true);
            heartbeatTask = null;
        }

        if (worker != null) {
            worker.disconnect();
        }
    }

    @Override
    public void release() {
        started = false;
        // After shutdownNow the scheduler rejects new tasks, so connect must not be called after
        // release.
        scheduler.shutdownNow();
        if (worker != null) {
            // Detaching listener and context stops the worker from calling back into this object,
            // and quitting the looper ends the handler's message loop.
            worker.listener = null;
            worker.context = null;
            Handler handler = worker.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                worker.handler.getLooper().quit();
            }
        }
    }
}
