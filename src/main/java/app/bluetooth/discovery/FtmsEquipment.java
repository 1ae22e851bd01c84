/*
 * Reads live cycling data from a trainer over Bluetooth LE. Once services are discovered it
 * subscribes to the cycling power, speed-and-cadence and heart rate services and starts a
 * one-second polling task. Each notification then goes through onValueChanged, which decodes the
 * packet into the public power, speed, cadence and heartRate fields. The wheel and crank counters
 * are shared by the speed-and-cadence and power parsers, and hasWheelData/hasCrankData let the
 * speed-and-cadence source take over once it has delivered data. Disconnect, stop and release all
 * cancel the poll, and release also shuts the scheduler down for good.
 */
package app.bluetooth.discovery;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import ble.BluetoothConnection;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FtmsEquipment extends BluetoothConnection {

    public final UUID POWER_SERVICE = UUID.fromString("00001818-0000-1000-8000-00805F9B34FB");
    public final UUID POWER_MEASUREMENT = UUID.fromString("00002A63-0000-1000-8000-00805F9B34FB"); //POWER / CADENCE
    public final UUID CSC_SERVICE = UUID.fromString("00001816-0000-1000-8000-00805F9B34FB");
    public final UUID CSC_MEASUREMENT = UUID.fromString("00002A5B-0000-1000-8000-00805F9B34FB");
    public final UUID HEART_RATE_SERVICE = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");
    public final UUID HEART_RATE_MEASUREMENT = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB");

    public int power;
    public float speed;
    public int cadence;
    public int heartRate;

    public int lastWheelRevs;
    public int lastWheelTime;
    public int lastCrankRevs;
    public int lastCrankTime;

    public long lastUpdateTime = -1L;

    /**
     * Single thread that runs the per-second StateUpdateTask; after release() has shut it down,
     * scheduling again on this instance fails with RejectedExecutionException.
     */
    public final ScheduledExecutorService scheduler3 = Executors.newScheduledThreadPool(1);

    public ScheduledFuture pollFuture;
    public int elapsedTicks;

    /**
     * Set by onValueChanged when a speed-and-cadence packet carries wheel or crank data; while
     * set, the matching block in power packets is skipped, so two sources with different time
     * units never feed the shared last* counters.
     */
    public boolean hasWheelData;
    public boolean hasCrankData;

    public FtmsEquipment(Context context, String address) {
        super(context, address);
    }

    @Override
    public final void onServicesDiscovered(List<BluetoothGattService> list) {
        resetState();

        worker.subscribeService(POWER_SERVICE, true);
        worker.setWriteCharacteristic(POWER_MEASUREMENT);

        worker.subscribeService(CSC_SERVICE, true);
        worker.setWriteCharacteristic(CSC_MEASUREMENT);

        worker.subscribeService(HEART_RATE_SERVICE, true);
        worker.setWriteCharacteristic(HEART_RATE_MEASUREMENT);

        // Runs at once and then every second; the handle is kept so cancelPoll can stop it.
        pollFuture = scheduler3.scheduleAtFixedRate(new StateUpdateTask(this), 0, 1, TimeUnit.SECONDS);

    }

    @Override
    public final void onDisconnected() {

        Log.e("EQUIPDEBUG", "onDeviceDisconnected");

        cancelPoll();

        super.onDisconnected();
    }

    @Override
    public final void stop() {
        cancelPoll();
        super.stop();
    }

    @Override
    public final void release() {
        cancelPoll();
        scheduler3.shutdownNow();
        super.release();
    }

    @Override
    public final void onConnected() {
        // Restarts the tick count on each new connection.
        elapsedTicks = 0;
    }

    @Override
    public final void onValueChanged(UUID charUuid, byte[] value) {
        String hex = "";
        if(CSC_MEASUREMENT.equals(charUuid)) {
            if (value.length < 1) {
                return;
            }

            int formatNibble = intVal(value[0]);

            String hexStr = "";
            for(int i = 0; i < value.length; i++) {
                String str = Integer.toHexString(value[i]);
                hexStr += str + " ";
            }

            // index of the last byte read so far
            int index = 0;

            // Bit 0 of the flags byte means a wheel block follows: a 32-bit little-endian
            // revolution count in bytes 1-4 and a 16-bit event time in bytes 5-6, hence the 7-byte
            // minimum.
            boolean hasWheel = ((formatNibble & 0x1) == 0x1 );
            if (hasWheel) {
                if (value.length < index + 7) {
                    return;
                }
                if (!hasWheelData) hasWheelData = true;
                int stackedWheelRevs = intVal(value[index + 4]) * 65536 * 256;
                stackedWheelRevs += intVal(value[index + 3]) * 65536;
                stackedWheelRevs += intVal(value[index + 2]) * 256;
                stackedWheelRevs += intVal(value[index + 1]);

                int wheelEventTime = intVal(value[index + 6]) * 256;
                wheelEventTime += intVal(value[index + 5]);
                // The event time is a 16-bit counter, so when it wraps or repeats timeDiff is zero
                // or negative and speed is set to -1 instead of dividing.
                int timeDiff = wheelEventTime - lastWheelTime;
                if (timeDiff > 0) {
                    int revDiff = stackedWheelRevs - lastWheelRevs;
                    // Event time counts 1/1024 s, and wheelCircumference comes from the
                    // superclass; 2 revolutions in 1024 ticks at circumference 2100 give
                    // 2*1024*2100/1000/1024*3.6 = 15.12.
                    speed = (float) (revDiff * 1024 * wheelCircumference / 1000f / timeDiff * 3.6);
                } else {
                    speed = -1.0F;
                }
                lastWheelRevs = stackedWheelRevs;
                lastWheelTime = wheelEventTime;
                // Moves past the wheel block, so a crank block is then read from bytes 7-10 and
                // needs 11 bytes in total.
                index += 6;
            }
            boolean hasCrank = ((formatNibble & 0x2) == 0x2);
            if (hasCrank) {
                if (value.length < index + 5) {
                    return;
                }
                if (!hasCrankData) hasCrankData = true;
                int stackedCrankRevs = intVal(value[index + 1]);
                stackedCrankRevs += intVal(value[index + 2]) * 256;
                int crankEventTime = intVal(value[index + 3]);
                crankEventTime += intVal(value[index + 4]) * 256;

                int timeDiff = crankEventTime - lastCrankTime;

                if (timeDiff > 0) {
                    int revDiff = stackedCrankRevs - lastCrankRevs;
                    // Revolutions per 1/1024-second tick scaled to a minute: 1 revolution in 768
                    // ticks gives 1*60*1024/768 = 80.
                    cadence = revDiff * 60 * 1024 / timeDiff;
                } else {
                    cadence = -1;
                }
                lastCrankRevs = stackedCrankRevs;
                lastCrankTime = crankEventTime;
            }
        }
        else if(POWER_MEASUREMENT.equals(charUuid)) {
            if (value.length < 4) {
                return;
            }

            for(int i = 0; i < value.length; i++) {
                String str = Integer.toHexString(value[i]);
                hex += str + " ";
            }

            // Below, 0x100 and 0x400 only move the offset forward, while 0x1000 and 0x2000 mark
            // the wheel and crank blocks.
            int flags = value[0] * 256 + value[1];

            // Power is a little-endian 16-bit value in bytes 2-3; offset then points at the last
            // byte consumed, like index in the speed-and-cadence branch.
            power = intVal(value[3]) * 256 + intVal(value[2]);
            int offset = 3;

            // Optional fields before the wheel block are skipped rather than decoded: one byte for
            // 0x100 and two bytes for 0x400.
            if((flags & 0x100) == 256) {
                offset += 1;
            }

            if((flags & 0x400) == 1024) {
                offset += 2;
            }

            if((flags & 0x1000) == 4096 && !hasWheelData) {
                if (value.length < offset + 7) {
                    return;
                }

                int stackedWheelRevs = intVal(value[offset + 4]) * 65536 * 256;
                stackedWheelRevs += intVal(value[offset + 3]) * 65536;
                stackedWheelRevs += intVal(value[offset + 2]) * 256;
                stackedWheelRevs += intVal(value[offset + 1]);

                int wheelEventTime = intVal(value[offset + 6]) * 256;
                wheelEventTime += intVal(value[offset + 5]);
                int timeDiff = wheelEventTime - lastWheelTime;
                if (timeDiff > 0) {
                    int revDiff = stackedWheelRevs - lastWheelRevs;
                    // Same formula as the speed-and-cadence branch but with 2048, so event time
                    // counts 1/2048 s here: 1 revolution in 2048 ticks at circumference 2100 gives
                    // 1*2048*2100/1000/2048*3.6 = 7.56.
                    speed = (float) (revDiff * 2048 * wheelCircumference / 1000f / timeDiff * 3.6);
                } else {
                    speed = -1.0F;
                }

                lastWheelRevs = stackedWheelRevs;
                lastWheelTime = wheelEventTime;
                offset += 6;
            } else if ((flags & 0x1000) == 4096) {
                offset += 6;
            }

            if((flags & 0x2000) == 8192 && !hasCrankData) {
                if (value.length < offset + 5) {
                    return;
                }

                int stackedCrankRevs = intVal(value[offset + 2]) * 256;
                stackedCrankRevs += intVal(value[offset + 1]);
                int crankEventTime = intVal(value[offset + 4]) * 256;
                crankEventTime += intVal(value[offset + 3]);

                int timeDiff = crankEventTime - lastCrankTime;

                if (timeDiff > 0) {
                    int revDiff = stackedCrankRevs - lastCrankRevs;
                    cadence = revDiff * 60 * 1024 / timeDiff;
                } else {
                    cadence = -1;
                }

                lastCrankRevs = stackedCrankRevs;
                lastCrankTime = crankEventTime;
            }
        } else if (HEART_RATE_MEASUREMENT.equals(charUuid)) {

            for(int i = 0; i < value.length; i++) {
                String str = Integer.toHexString(value[i]);
                hex += str + " ";
            }

            if (1 > value.length) return;
            // Bit 0 of the flags byte selects a two-byte heart rate field, which needs 3 bytes;
            // otherwise byte 1 holds the rate, e.g. 0x48 gives 72.
            if ( (value[0] & 1) == 1 ) {
                if (value.length < 3) return;
                heartRate = (intVal(value[2]) * 256 + value[1]) & 0xFF;
            } else {
                if (value.length < 2) return;
                heartRate = intVal(value[1]);
            }
        }
    }

    private int intVal(byte b)
    {
        // Masks off sign extension so a byte reads as 0-255, e.g. (byte)0xF0 gives 240 rather than
        // -16.
        return (int)b & 0xFF;
    }

    /**
     * Called from onDisconnected, stop and release; interrupts a running poll and clears the
     * handle, so a repeat call does nothing.
     */
    public final void cancelPoll()
    {
        Objects.toString(pollFuture);
        if (pollFuture != null) {
            pollFuture.cancel(true);
            pollFuture = null;
        }
    }
}
