/*
 * Drives a Bluetooth fitness machine over its GATT services and exposes its readings and targets
 * through public fields. Service discovery subscribes to notifications, writes a request for
 * control and reads the feature characteristic. When the feature bits allow, it also reads the
 * resistance range, and it finally schedules a DeviceTickTask every second. The range read fills
 * minRange and maxRange, which writePowerForSlope uses to turn a slope into a resistance level.
 * Targets go to the control point as small packets whose multi-byte values are little-endian, and
 * the tick schedule is cancelled on stop, release and disconnect.
 */
package app.equipment.bike3;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import app.util.bytes.BitFlags;

import ble.BleManager;
import ble.BluetoothConnection;

import com.jalrilia.equipment.Equipment2;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FitnessBikeDevice extends BluetoothConnection {
    /** The fitness machine control point's request-control op code. */
    public static final byte OP_CODE_REQUEST_CONTROL = 0;
    /**
     * Control-point op codes that SlopeBikeDevice writes and matches against responses to start
     * and stop a session.
     */
    public final byte startOpCode = 7;
    public final byte stopOpCode = 8;
    public final UUID manufacturerNameUuid = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public final UUID modelNumberUuid = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public final UUID rowerDataUuid = UUID.fromString("00002ad1-0000-1000-8000-00805f9b34fb");
    public final UUID indoorBikeDataUuid = UUID.fromString("00002ad2-0000-1000-8000-00805f9b34fb");
    public final UUID treadmillDataUuid = UUID.fromString("00002acd-0000-1000-8000-00805f9b34fb");
    public final UUID fitnessMachineFeatureUuid = UUID.fromString("00002acc-0000-1000-8000-00805f9b34fb");
    public final UUID machineStatusUuid = UUID.fromString("00002ada-0000-1000-8000-00805f9b34fb");
    public final UUID crossTrainerDataUuid = UUID.fromString("00002ace-0000-1000-8000-00805f9b34fb");
    public final UUID controlPointUuid = UUID.fromString("00002ad9-0000-1000-8000-00805f9b34fb");
    public final UUID trainerStatusUuid = UUID.fromString("00002ad3-0000-1000-8000-00805f9b34fb");
    public final UUID inclinationRangeUuid = UUID.fromString("00002ad5-0000-1000-8000-00805f9b34fb");
    public final UUID rscMeasurementUuid = UUID.fromString("00002a53-0000-1000-8000-00805f9b34fb");
    public final UUID resistanceRangeUuid = UUID.fromString("00002ad6-0000-1000-8000-00805f9b34fb");
    public float speedKmh;
    public boolean controlGranted;
    public float targetSlope;
    public float minSlope;
    public float maxSlope;
    public float slopeOffset;
    /**
     * Metres, accumulated once per tick from speedKmh and reset to zero on connect.
     */
    public float distance;
    /**
     * Handle of the one-second tick; it is cancelled and cleared on stop, release and disconnect
     * so the task stops updating this object.
     */
    public ScheduledFuture tickFuture;
    public final byte requestControlOpCode = 1;
    public final byte responseOpCode = -128;
    public final byte successCode = 1;
    public final UUID fitnessMachineServiceUuid = UUID.fromString("00001826-0000-1000-8000-00805f9b34fb");
    public final UUID rscServiceUuid = UUID.fromString("00001814-0000-1000-8000-00805f9b34fb");
    public final UUID deviceInformationServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * Starts at -1 before any reading sets it.
     */
    public int power = -1;
    /**
     * Stroke count seen on the previous tick; the tick compares it with strokeCount to count
     * stalledTicks.
     */
    public int lastStrokeCount = 0;
    public int cadence;
    public int strokeCount = 0;
    public int stalledTicks = 0;
    /**
     * Resistance range from the range read, with the device's values divided by ten; both stay 0
     * until that read arrives.
     */
    public int minRange = 0;
    public int maxRange = 0;
    public int heartRate;
    /**
     * Second, from System.nanoTime, of the last tick with positive cadence; -1 until then.
     */
    public long lastUpdateTime = -1L;
    /**
     * Single-threaded pool that runs the tick task.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Set from bits of the feature characteristic; supportsSlope and supportsPower decide how
     * SlopeBikeDevice's writeSlope reaches the device.
     */
    public boolean supportsSlope = false;
    public boolean supportsPower = false;
    public boolean supportsSpeed = false;
    /**
     * True when discovery found the resistance range characteristic; the feature read only fetches
     * the range when this is set.
     */
    public boolean hasSlopeCharacteristic = false;
    /**
     * Set when the control point rejects the one-byte resistance write; from then on
     * writeTargetPower sends two bytes.
     */
    public boolean extendedResistance = false;
    /**
     * Last level given to writeTargetPower, kept so it can be resent in the two-byte form.
     */
    public int resistanceLevel = 0;
    /** The slope that stands for none asked: it is never written. */
    public static final float noSlope = Float.NaN;
    /** The device takes its targets through the fitness machine control point. */
    public boolean ftmsEnabled;
    /** The simulation's rolling resistance coefficient and air resistance (kg/m). */
    public float rollingResistance = 0.004f;
    public float windResistance = 0.51f;

    public FitnessBikeDevice(Context context, String address) {
        super(context, address);
    }

    @Override
    public void setFeature(Equipment2.EquipmentFeature equipmentFeature, float coefficient) {
        super.setFeature(equipmentFeature, coefficient);
        // In target-power mode the power coefficient goes straight to the device as a target.
        if (equipmentFeature == Equipment2.EquipmentFeature.FEATURE_POWER && resistanceMode == Equipment2.ResistanceMode.TARGET_POWER) setResistance(coefficient);
        if (equipmentFeature != Equipment2.EquipmentFeature.FEATURE_SLOPE) {
            return;
        }
        // The rider's level offset rides on every new slope, so slope 3 with offset 1 writes 4; a
        // NaN sum (noSlope) writes nothing.
        float f = this.slope + levelOffset;
        if (!Float.isNaN(f)) {
            writeSlope(f);
        }
    }

    /** The rider's step: one percent of grade over the training's slope, which its next slopes keep (setFeature). */
    @Override
    public void increaseLevel() {
        levelOffset += 1f;
        applySlope(slope + levelOffset);
    }

    @Override
    public void decreaseLevel() {
        // No bound is applied, so the offset can fall below zero and take the grade under the
        // training slope.
        levelOffset -= 1f;
        applySlope(slope + levelOffset);
    }

    @Override
    public void onValueChanged(UUID uuid, byte[] bArr) {
        // Only control-point packets at least three bytes long are read, so the three indexed
        // bytes always exist.
        if (controlPointUuid.equals(uuid) && bArr.length >= 3) {
            byte b = bArr[0];
            // A response to the op-4 resistance write with result 3 switches to the two-byte form
            // and resends the stored level.
            if (b == -128 && bArr[1] == 4 && bArr[2] == 3) {
                this.extendedResistance = true;
                writeTargetPower(this.resistanceLevel);
            }
        }
    }

    @Override
    public final void startHeartbeat() {
        super.startHeartbeat();
        this.worker.startScanForService("");
    }

    @Override
    public final void stop() {
        super.stop();
        // Cancelled after the base stop; cancel(true) also interrupts a tick that is running.
        ScheduledFuture scheduledFuture = this.tickFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            this.tickFuture = null;
        }
    }

    @Override
    public final void release() {
        // Cancelled before super.release, whereas stop and onDisconnected cancel after the base
        // call.
        ScheduledFuture scheduledFuture = this.tickFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            this.tickFuture = null;
        }
        super.release();
    }

    @Override
    public final void onDisconnected() {
        super.onDisconnected();
        ScheduledFuture scheduledFuture = this.tickFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            this.tickFuture = null;
        }
    }

    @Override
    public final void onConnected() {
        // Each new connection starts the distance count from zero, and the tick adds to it from
        // there.
        distance = 0f;
    }

    public final void applySlope(float f) {
        // NaN is the noSlope marker and never reaches the device.
        if (!Float.isNaN(f)) {
            writeSlope(f);
        }
    }

    /** Points slopeIndex at the coefficients whose slope range holds the slope; else it stays. */
    public void selectCoefficient(float slope) {
        // The first range holding the slope wins and both bounds are inclusive, so with ranges
        // [-5,0] and [0,5] a slope of 0 picks index 0.
        for (int i = 0; i < slopeCoefficients.size(); i++) {
            app.sensor.SlopeCoefficient coefficient = slopeCoefficients.get(i);
            if (slope >= coefficient.slopeMin && slope <= coefficient.slopeMax) {
                slopeIndex = i;
                return;
            }
        }
    }

    public void writeSlope(float f) {
        throw null;
    }

    @Override
    public final void setResistance(float resistance) {
        // The integer part is split little-endian: 300 gives 300 % 256 = 44 and (300 - 44) / 256 =
        // 1, so the packet is {5, 44, 1}.
        int value = (int) resistance;
        int value1 = value % 256;
        value = (value - value1) / 256;
        worker.setWriteCharacteristic(controlPointUuid);
        worker.sendPacket(new byte[]{5, (byte) value1, (byte) value});
    }

    @Override
    public void onCharacteristicRead(UUID uuid, byte[] bArr) {
        Objects.toString(uuid);
        int length = bArr.length;
        if (resistanceRangeUuid.equals(uuid) && bArr.length == 6) {
            // Bytes 0-1 and 2-3 are the minimum and maximum as unsigned little-endian values
            // divided by ten: bytes 0xE8 0x03 give 1000, so 100.
            minRange = ((bArr[1] & 255) * 256 + (bArr[0] & 255)) / 10;
            maxRange = ((bArr[3] & 255) * 256 + (bArr[2] & 255)) / 10;
        }
        if (fitnessMachineFeatureUuid.equals(uuid) && bArr.length >= 8) {
            // Bytes 4-7 form one little-endian 32-bit word; bytes 0x05 0x20 0x00 0x00 give 0x2005,
            // which sets bits 0, 2 and 13.
            int lowByte = bArr[4] & 255;
            int lowWord = (bArr[5] & 255) * 256 + lowByte;
            int flags = ((bArr[6] & 255) * 65536) + lowWord + (bArr[7] & 255) * 16777216;
            supportsSpeed = BitFlags.isBitSet(flags, 0);
            supportsPower = BitFlags.isBitSet(flags, 2);
            BitFlags.isBitSet(flags, 3);
            boolean isBitSet = BitFlags.isBitSet(flags, 13);
            supportsSlope = isBitSet;
            // The range is fetched only when power is supported and discovery saw the range
            // characteristic; otherwise minRange and maxRange stay 0.
            if (supportsPower && hasSlopeCharacteristic) {
                worker.setReadCharacteristic(resistanceRangeUuid);
                worker.readTargetCharacteristic();
            }
        }
    }

    public final int toUnsigned(int value) {
        // Turns a signed byte into 0..255 and also stores it as heartRate; -56 becomes 200.
        if (value >= 0) {
            heartRate = value;
        } else {
            heartRate = value + 256;
        }
        return heartRate;
    }

    public final void writeTargetPower(int power) {
        // The level is stored even without a manager, so a later switch to the two-byte form can
        // resend it.
        resistanceLevel = power;
        BleManager manager = worker;
        if (manager != null) {
            manager.setWriteCharacteristic(controlPointUuid);
            // Levels are sent in tenths; in the one-byte form any level above 25 clamps to 255.
            power *= 10;
            byte[] command = new byte[]{4, (byte) Math.min(power, 255)};
            if (extendedResistance) {
                // Two-byte form: level 30 becomes 300, sent as {4, 44, 1}.
                int value = power % 256;
                int value1 = (power - value) / 256;
                command = new byte[]{4, (byte) Math.min(value, 255), (byte) Math.min(value1, 255)};
            }
            manager.sendPacket(command);
        }
    }

    // Maps the slope linearly onto the supported resistance range
    public final void writePowerForSlope(float f) {
        float min = minRange;
        float max = maxRange;
        // Slope 15 gives maxRange and -8.5 gives minRange. With a range of 0 to 100, slope 3.25
        // gives (-100)(-11.75)/-23.5 + 100 = 50, and slopes outside that span land past the range
        // ends.
        writeTargetPower((int) ((min - max) * (f - 15.0f) / -23.5f + max));
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> list) {
        // Clears inherited state before the new services are walked.
        resetState();
        for (BluetoothGattService next : list) {
            Objects.toString(next.getUuid());
            if (next.getUuid().equals(rscServiceUuid)) {
                for (BluetoothGattCharacteristic characteristic : next.getCharacteristics()) {
                    if (characteristic.getUuid().equals(rscMeasurementUuid)) {
                        // Notifications for the running speed and cadence service are queued only
                        // when its measurement characteristic is present.
                        worker.queueNotifyDescriptors(rscServiceUuid);
                    }
                }
            } else if (next.getUuid().equals(fitnessMachineServiceUuid)) {
                worker.subscribeService(fitnessMachineServiceUuid, true);
                worker.queueNotifyDescriptors(fitnessMachineServiceUuid);
                for (BluetoothGattCharacteristic characteristic : next.getCharacteristics()) {
                    Objects.toString(characteristic.getUuid());

                    if (characteristic.getUuid().equals(controlPointUuid)) {
                        worker.setWriteCharacteristic(controlPointUuid);
                        // Writing op code 0 asks for control; the reply arrives in onValueChanged.
                        worker.sendPacket(new byte[]{0});
                    } else if (characteristic.getUuid().equals(fitnessMachineFeatureUuid)) {
                        worker.setReadCharacteristic(fitnessMachineFeatureUuid);
                        worker.readTargetCharacteristic();
                    } else if (characteristic.getUuid().equals(resistanceRangeUuid)) {
                        // Only noted here; the range itself is read after the feature bits arrive.
                        hasSlopeCharacteristic = true;
                    } else if (characteristic.getUuid().equals(machineStatusUuid)) {
                        worker.setReadCharacteristic(machineStatusUuid);
                        worker.readTargetCharacteristic();
                    }
                }
            }
        }
        // The tick starts at once and repeats every second, whatever services were found.
        tickFuture = scheduler.scheduleAtFixedRate(new DeviceTickTask(this), 0, 1, TimeUnit.SECONDS);
    }
}
