/*
 * Connects to BLE fitness equipment, decodes power, wheel and crank data from notifications on one
 * characteristic, and runs a once-a-second TickTask that publishes the latest values.
 * onServicesDiscovered subscribes and starts the tick. onValueChanged updates the power, speed and
 * cadence fields that TickTask reads on the scheduler thread. setFeature turns a slope into a
 * LEVEL command on the same characteristic, and release stops the tick before the base connection
 * is released.
 */
package equipment.ble;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import ble.BluetoothConnection;

import com.jalrilia.equipment.Equipment2;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BleEquipment extends BluetoothConnection {
    public final UUID fitnessMachineService =
            UUID.fromString("00001818-0000-1000-8000-00805F9B34FB");
    public final UUID cyclingPowerMeasurement = UUID.fromString("00002A63-0000-1000-8000-00805F9B34FB");

    public int power;

    public int cadence;
    /**
     * Seconds from System.nanoTime, set by TickTask while power is positive; -1 until then.
     */
    public long lastPowerTime = -1;
    public int distance;
    /**
     * Last wheel and crank counters and event times, kept so each notification becomes a
     * difference from the one before.
     */
    public int prevWheelRevs;
    public int prevWheelTime;
    public int prevCrankRevs;
    public int prevCrankTime;

    public float speed;
    /** The slope last sent as a level. */
    public float sentSlope;

    /**
     * One thread, so ticks never overlap.
     */
    public final ScheduledExecutorService scheduler5 = Executors.newScheduledThreadPool(1);
    public ScheduledFuture tickTask;

    public BleEquipment(Context context, String address) {
        super(context, address);
    }

    @Override
    public final void onValueChanged(UUID characteristic, byte[] data) {
        // Shorter packets and other characteristics are ignored; four bytes cover the flags and
        // power fields.
        if (cyclingPowerMeasurement.equals(characteristic) && data.length >= 4) {
            String HexValue = "";
            for (int index = 0; index < data.length; index++) {
                HexValue += Integer.toHexString((int) data[index]) + " ";
            }
            int flags = data[0] * 256 + data[1];
            // Power is unsigned little-endian 16-bit: bytes 0x2C and 0x01 give 44 + 256 = 300.
            power = (data[2] & 0xFF) + 256 * (data[3] & 0xFF);
            // index sits one byte before the next field; each block below reads from index + 1,
            // and flags 0x100 and 0x400 skip one and two bytes.
            int index = 0x02 + 1;
            if ((flags & 0x100) == 0x100) index++;
            if ((flags & 0x400) == 0x400) index = index + 2;
            if ((flags & 0x1000) == 0x1000) {
                // The wheel block needs bytes up to index + 6; a shorter packet returns with power
                // updated but speed and cadence untouched.
                if (data.length <= index + 6) {
                    return;
                }
                int wheelRevs = (data[index + 4] & 0xFF) * 256 * 256 * 256 +
                        (data[index + 3] & 0xFF) * 256 * 256 +
                        (data[index + 2] & 0xFF) * 256 +
                        (data[index + 1] & 0xFF);
                // Moves index so index and index + 1 hold the 16-bit wheel event time.
                index = index + 5;
                int wheelTime = (data[index + 1] & 0xFF) * 256 +
                        (data[index] & 0xFF);

                // any time we've gone backwards?
                int timeDelta = wheelTime - prevWheelTime;
                // A zero or negative difference, from a repeated packet or a wrapped 16-bit time,
                // gives no usable speed, so -1 marks it unknown.
                if (timeDelta > 0) {
                    // 2 revolutions over a time delta of 4096 give 2 * 2048 * wheelCircumference *
                    // 1000 / 4096 * 3.6 = 3600 times wheelCircumference.
                    speed = (float) ((double) ((wheelRevs - prevWheelRevs) * 2048 *
                            wheelCircumference * 1000.0F / (float) timeDelta) * 3.6D);
                } else {
                    speed = -1.0F;
                }
                // The counters are replaced even when speed was unknown, so the next packet
                // measures from this one.
                prevWheelRevs = wheelRevs;
                prevWheelTime = wheelTime;
                // Steps past the time field so the crank block also starts at index + 1.
                index++;
            }
            if ((flags & 0x2000) == 0x2000) {
                // The crank block needs bytes up to index + 4.
                if (data.length <= index + 4) {
                    return;
                }
                int crankRevs = (data[index + 1] & 0xFF) + 256 * (data[index + 2] & 0xFF);
                int crankTime = (data[index + 3] & 0xFF) + 256 * (data[index + 4] & 0xFF);
                int timeDelta = crankTime - prevCrankTime;
                if (timeDelta > 0) {
                    // The formula counts 1024 time units per second: 2 revolutions over a delta of
                    // 2048 give 60 * 1024 * 2 / 2048 = 60 per minute.
                    cadence = 60 * 1024 * (crankRevs - prevCrankRevs) / timeDelta;
                } else {
                    cadence = -1;
                }
                prevCrankRevs = crankRevs;
                prevCrankTime = crankTime;
            }
        }
    }

    @Override
    public final void release() {
        // Cancelling before the base release keeps further ticks from starting.
        if (tickTask != null) {
            tickTask.cancel(true);
            tickTask = null;
        }
        super.release();
    }

    @Override
    public final void onConnected() {
        // Distance restarts at zero on each connection; TickTask adds to it.
        distance = 0;
    }

    @Override
    public final void setFeature(Equipment2.EquipmentFeature feature, float value) {
        super.setFeature(feature, value);
        if (feature == Equipment2.EquipmentFeature.FEATURE_SLOPE) {
            // Only a slope differing from sentSlope is sent; this.slope is read after the base
            // call has handled the feature.
            if (this.slope != sentSlope) {
                int level = Equipment2.toLevel(1, 10, this.slope);
                // The clamps keep the level in 1 to 10: a result of 0 becomes 1 and 12 becomes 10.
                if (level < 1) level = 1;
                if (level > 10) level = 10;
                worker.setWriteCharacteristic(cyclingPowerMeasurement);
                // The packet is the five ASCII letters LEVEL followed by one byte holding the
                // level.
                byte[] payload = new byte[6];
                payload[0] = 'L';
                payload[1] = 'E';
                payload[2] = 'V';
                payload[3] = 'E';
                payload[4] = 'L';
                payload[5] = (byte) level;
                worker.sendPacket(payload);
            }
        }
    }

    @Override
    public final void onServicesDiscovered(List<BluetoothGattService> services) {
        resetState();
        worker.subscribeService(fitnessMachineService, true);
        worker.setWriteCharacteristic(cyclingPowerMeasurement);
        // Each discovery cancels the earlier tick before scheduling a new one, so only one runs.
        if (tickTask != null) {
            tickTask.cancel(true);
        }
        final Runnable tick = new TickTask(this);
        // Ticks start at once and repeat every second.
        tickTask = scheduler5.scheduleAtFixedRate(tick, (long) 0, (long) 1, TimeUnit.SECONDS);
    }
}
