/*
 * Turns Android GATT callbacks into simpler events for a subclass. Each final override drops an
 * event whose gatt, characteristic or UUID is null, takes the values it needs on the calling
 * thread, and posts a Runnable that calls the matching abstract handler on the handler thread.
 * Characteristic bytes are copied before posting, so each handler gets the data of its own event.
 * The MTU callback also updates a shared packet size that getMaxPacketSize reads from any thread.
 * A successful connection is reported only after a delay that the subclass supplies, and stop()
 * ends the handler thread once the callback is finished with.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.HandlerThreadPoster;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Forwards BluetoothGattCallback events to the abstract handlers below, posted on a dedicated handler thread.
 */
public abstract class BTLEGattCallback extends BluetoothGattCallback {

    private static final Logger L = new Logger("BTLEGattCallback");

    /**
     * Runs every subclass handler. It is started at construction, so events can be posted as soon
     * as the object exists, and it is shut down by stop().
     */
    private final HandlerThreadPoster mHandlerThread = new HandlerThreadPoster("BTLEGattCallback").start();

    /**
     * Largest payload per write, readable from any thread. It starts at 20, which is the default
     * MTU of 23 minus the 3-byte ATT header, and changes only when onMtuChanged reports a size of
     * at least 20.
     */
    private final AtomicInteger mMaxPacketSize = new AtomicInteger(20);

    public abstract void onCharChanged(UUID uuid, byte[] data);

    public abstract void onCharRead(UUID uuid, int status, byte[] data);

    public abstract void onCharWrite(UUID uuid, int status);

    public abstract void onConnectionStateChanged(int status, int newState);

    public abstract void onDescripWrite(UUID charUuid, UUID descUuid, int status);

    public abstract void onMaxPacketSizeChanged(int maxPacketSize, int status);

    public abstract void onRssiRead(int rssi, int status);

    public abstract void onServDiscovered(int status);

    /**
     * Supplies the wait, in milliseconds, between a successful connection callback and the call to
     * onConnectionStateChanged; it is read again on each connection event.
     */
    public abstract int getBtleConnectionEventDelayMs();

    /**
     * A new MTU shows up here as soon as onMtuChanged runs, before onMaxPacketSizeChanged is
     * delivered on the handler thread.
     */
    public int getMaxPacketSize() {
        return mMaxPacketSize.get();
    }

    /* (non-Javadoc)
     * @see android.bluetooth.BluetoothGattCallback#onCharacteristicChanged(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic)
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) {
            return;
        }

        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) {
            return;
        }

        // The copy gives the posted handler its own array, so a later change to the array returned
        // by getValue does not alter the bytes it sees. A null value is delivered as an empty
        // array rather than as null.
        final byte[] value = characteristic.getValue();
        final byte[] valueCopy = value != null ? Arrays.copyOf(value, value.length) : new byte[] {};

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onCharChanged(charUuid, valueCopy);
            }
        });
    }

    /* (non-Javadoc)
     * @see android.bluetooth.BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)
     */
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
        if (gatt == null || characteristic == null) {
            return;
        }

        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) {
            return;
        }

        // The value is copied in the same way as in onCharacteristicChanged. Status passes through
        // unchanged, so the subclass can detect a failed read, which typically arrives with no
        // value and so as an empty array.
        final byte[] value = characteristic.getValue();
        final byte[] valueCopy = value != null ? Arrays.copyOf(value, value.length) : new byte[] {};

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onCharRead(charUuid, status, valueCopy);
            }
        });
    }

    /* (non-Javadoc)
     * @see android.bluetooth.BluetoothGattCallback#onCharacteristicWrite(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
        if (gatt == null || characteristic == null) {
            return;
        }

        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) {
            return;
        }

        // A write event carries no data, only the characteristic UUID and the status.
        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onCharWrite(charUuid, status);
            }
        });
    }

    /* (non-Javadoc)
     * @see android.bluetooth.BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
        if (gatt == null) {
            return;
        }

        // Only a successful connection is held back. Any other combination of status and state,
        // including disconnects and failed connects, is posted at once.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            // A successful connection is reported only after the configured delay
            int delay = getBtleConnectionEventDelayMs();
            L.i("onConnectionStateChange CONNECTED SUCCESS delaying", delay, "ms");
            mHandlerThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateChanged(status, newState);
                }
            }, delay);
        } else {
            mHandlerThread.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateChanged(status, newState);
                }
            });
        }

    }

    /* (non-Javadoc)
     * @see android.bluetooth.BluetoothGattCallback#onDescriptorWrite(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattDescriptor, int)
     */
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
        if (gatt == null || descriptor == null) {
            return;
        }

        // A descriptor write is reported together with its parent characteristic's UUID. If the
        // descriptor has no parent characteristic, or either UUID is null, the event is dropped.
        final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        if (characteristic == null) {
            return;
        }
        final UUID charUuid = characteristic.getUuid();
        if (charUuid == null) {
            return;
        }

        final UUID descUuid = descriptor.getUuid();
        if (descUuid == null) {
            return;
        }

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onDescripWrite(charUuid, descUuid, status);
            }
        });
    }

    /* (non-Javadoc)
     * @see android.bluetooth.BluetoothGattCallback#onMtuChanged(android.bluetooth.BluetoothGatt, int, int)
     */
    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, final int status) {
        if (gatt == null) {
            return;
        }

        // The ATT header takes 3 bytes of the MTU
        final int maxPacketSize = mtu - 3;

        // Below 20, which means an MTU under 23, the event is logged and dropped: the stored size
        // stays as it was and the subclass is not told, not even of the status.
        if (maxPacketSize < 20) {
            L.e("onMtuChanged too small mtu=" + mtu, "maxPacketSize=" + maxPacketSize);
            return;
        }

        // Set before posting, so getMaxPacketSize already returns the new size while the
        // notification is still queued.
        mMaxPacketSize.set(maxPacketSize);

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onMaxPacketSizeChanged(maxPacketSize, status);
            }
        });
    }

    /* (non-Javadoc)
     * @see android.bluetooth.BluetoothGattCallback#onReadRemoteRssi(android.bluetooth.BluetoothGatt, int, int)
     */
    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
        // RSSI and service-discovery events forward their values and status as given; only a null
        // gatt drops them.
        if (gatt == null) {
            return;
        }

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onRssiRead(rssi, status);
            }
        });
    }

    /* (non-Javadoc)
     * @see android.bluetooth.BluetoothGattCallback#onServicesDiscovered(android.bluetooth.BluetoothGatt, int)
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, final int status) {
        if (gatt == null) {
            return;
        }

        mHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                onServDiscovered(status);
            }
        });
    }

    /**
     * Stop and cleanup this callback.
     */
    public void stop() {
        // Call this when the callback is no longer needed; it stops the handler thread that every
        // event above is posted to.
        mHandlerThread.stop();
    }

}
