/*
 * Drives a Bluetooth LE fitness machine through an unlock handshake, range discovery, a telemetry
 * loop that runs every second, and level control. Each step is started by the callback for the one
 * before it. onServicesDiscovered subscribes and reads the key characteristic.
 * onCharacteristicRead replies on the control characteristic with an AES-encrypted 16-byte block.
 * A successful control write in onWriteResult reads the level range descriptor, and
 * onDescriptorRead then reads the power range and schedules TelemetryTask. onValueChanged fills
 * the reading fields that the task sends on, and level changes flow through levelOffset,
 * writeLevel and the levelPending flag, which is shared with the task.
 */
package app.bluetooth.discovery;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import ble.BluetoothConnection;
import checksum.KeyBytes;
import com.jalrilia.equipment.Equipment;
import com.jalrilia.equipment.EquipmentMapper;
import equipment.EquipmentListener;
import util.LogFormatter;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class KevkettDevice
extends BluetoothConnection {
    public static final UUID SERVICE_UUID  = UUID.fromString("638AF000-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID HEART_RATE_SERVICE_UUID = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB");
    public static final UUID CONTROL_CHARACTERISTIC_UUID = UUID.fromString("638A1105-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID KEY_CHARACTERISTIC_UUID = UUID.fromString("638A1104-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID LEVEL_CHARACTERISTIC_UUID = UUID.fromString("638A1001-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID SPEED_CHARACTERISTIC_UUID = UUID.fromString("638A1002-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID CADENCE_CHARACTERISTIC_UUID = UUID.fromString("638A1003-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID DISTANCE_CHARACTERISTIC_UUID = UUID.fromString("638A1004-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID POWER_CHARACTERISTIC_UUID = UUID.fromString("638A100E-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID EXTRA_CHARACTERISTIC_UUID = UUID.fromString("638A1005-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID BUTTON_CHARACTERISTIC_UUID = UUID.fromString("638A1008-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID STATUS_CHARACTERISTIC_UUID = UUID.fromString("638A1010-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID VERSION_CHARACTERISTIC_UUID = UUID.fromString("638A1103-7BDE-3E25-FFC5-9DE9B2A0197A");
    public static final UUID HEART_RATE_MEASUREMENT_UUID = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB");
    public static final UUID VALID_RANGE_DESCRIPTOR_UUID = UUID.fromString("00002906-0000-1000-8000-00805F9B34FB");

    /**
     * Raw 16-bit cadence from the last cadence notification, with no scaling; TelemetryTask treats
     * 5 or less as zero.
     */
    public int cadence;
    /**
     * Raw 16-bit value from the distance or extra characteristic, divided by 10 and truncated;
     * TelemetryTask adds it, divided by 3.6, to distanceAccumulator on each run.
     */
    public int distance;
    /**
     * Single-thread scheduler for TelemetryTask; onDescriptorRead and stop cancel the run held in
     * telemetryFuture before replacing or dropping it, so only one scheduled task is tracked.
     */
    public final ScheduledExecutorService scheduler2 = Executors.newScheduledThreadPool(1);
    /**
     * Latest rate from the standard heart-rate measurement notifications.
     */
    public int heartRate;
    public ScheduledFuture telemetryFuture;
    /**
     * Running total built by TelemetryTask and sent as its distance total; onConnected resets it
     * to 0.
     */
    public int distanceAccumulator;
    /**
     * Unsigned level byte from the level characteristic, passed straight to sendData by
     * TelemetryTask.
     */
    public int level;
    /**
     * Raw 16-bit speed divided by 10 with integer division, e.g. bytes 0x2C 0x01 give 300 / 10 =
     * 30.
     */
    public int speed;
    /**
     * Whole seconds from System.nanoTime at the last TelemetryTask run that saw cadence; a later
     * run with no cadence at or after this time marks the device idle.
     */
    public long lastActiveTime = -1L;
    /**
     * Set by increaseLevel and decreaseLevel. While it is true, writeLevel does nothing;
     * TelemetryTask clears it and forces one write on its next run, so button-driven level changes
     * reach the device at most once per run.
     */
    public boolean levelPending = false;
    /** The power range (W) read from the power characteristic's range descriptor. */
    public float minPower;
    /**
     * Upper bound read from the same descriptor; applyPower clamps its argument between minPower
     * and maxPower.
     */
    public float maxPower;
    /** The slope of the last level written. */
    public float lastResistance;
    /** The equipment manager's entry for this device, once it is registered. */
    public EquipmentMapper equipmentMapper;

    public KevkettDevice(Context context, String address) {
        super(context,address);
    }


    @Override
    public final void onDeviceConnected(BluetoothDevice device) {
      super.onDeviceConnected(device);
    }

    /**
     * Only a 2-byte read of the key characteristic is answered; other characteristics and other
     * lengths are ignored, and the setup chain then stops here.
     */
    @Override
    public final void onCharacteristicRead(UUID characteristicUuid, byte[] value) {
        int n = 0;
        Objects.toString(characteristicUuid);
        int length = value.length;
        if (characteristicUuid.equals(KEY_CHARACTERISTIC_UUID)) {
            if (value.length != 2) {
                return;
            }
            // Challenge block: fixed header, the two received bytes swapped, padded with 0xFF
            byte first = value[0];
            // Sixteen bytes is exactly one AES block, the only input length NoPadding accepts. Any
            // other size would make doFinal throw, and no reply would be sent.
            byte[] keyAndOffset = new byte[]{0, 1, value[1], first, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            String str = "";
            String decoded = "";
            for (int i = 0; i < 16; ++i) {
                decoded = decoded + "[" + i + "]:" + Integer.toHexString(keyAndOffset[i]) + " ";
            }
            byte[] encryptedmessage;
            try {
                // Mode 1 is Cipher.ENCRYPT_MODE; ECB with no padding turns the block into exactly
                // 16 encrypted bytes using KeyBytes.KEY.
                SecretKeySpec secretKeySpec = new SecretKeySpec(KeyBytes.KEY, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(1, secretKeySpec);
                encryptedmessage = cipher.doFinal(keyAndOffset);
            }
            catch (Exception exception) {
                Log.e("KEVKETTBLE", String.valueOf(exception.getMessage()));
                encryptedmessage = null;
            }
            if (encryptedmessage != null) {
                for (; n < encryptedmessage.length; ++n) {
                    str = str + "[" + n + "]:" + Integer.toHexString(encryptedmessage[n]) + " ";
                }
                // The reply goes to the control characteristic; onWriteResult waits for a
                // successful write there before it continues setup.
                this.worker.setWriteCharacteristic(CONTROL_CHARACTERISTIC_UUID);
                this.worker.sendPacket(encryptedmessage);
            }
        }
    }

    @Override
    public final void startHeartbeat() {
        super.startHeartbeat();
    }

    /**
     * Forwards to the parent first. Slope then becomes a level write, which writeLevel skips if
     * the slope is unchanged; on bikes only, speed becomes a little-endian value in tenths.
     */
    @Override
    public final void setFeature(Equipment.EquipmentFeature feature, float value) {
        super.setFeature(feature, value);
        if (feature == Equipment.EquipmentFeature.FEATURE_SLOPE) {
            this.writeLevel(false);
        } else if (feature == Equipment.EquipmentFeature.FEATURE_SPEED && this.equipmentType == Equipment.EquipmentType.TYPE_BIKE) {
            this.worker.setWriteCharacteristic(SPEED_CHARACTERISTIC_UUID);
            // Example: 30 becomes 300 tenths, low byte 300 % 256 = 44 and high byte (300 - 44) /
            // 256 = 1, so the packet is {44, 1}; fractions of a tenth are dropped by the int
            // casts.
            float tenths = value * 10.0f;
            float lowByte = tenths % 256.0f;
            this.worker.sendPacket(new byte[]{(byte)(int)lowByte, (byte)(int)((tenths - lowByte) / 256.0f)});
        }
    }

    /**
     * Cancels the telemetry task with interruption and clears the handle, so a later power range
     * read schedules a fresh task.
     */
    @Override
    public final void stop() {
        super.stop();
        Future future = this.telemetryFuture;
        if(future != null) {
            future.cancel(true);
            telemetryFuture = null;
        }
    }

    /**
     * Starts the setup chain in order: reset parent state, queue and write the heart-rate
     * notification descriptors, subscribe to the main service, then read the key characteristic
     * whose value onCharacteristicRead answers.
     */
    @Override
    public final void onServicesDiscovered(List<BluetoothGattService> gattServices) {
        this.resetState();
        this.worker.queueNotifyDescriptors(HEART_RATE_SERVICE_UUID);
        this.worker.writeNextDescriptor();
        this.worker.subscribeService(SERVICE_UUID, true);
        this.worker.setReadCharacteristic(KEY_CHARACTERISTIC_UUID);
        this.worker.readTargetCharacteristic();
    }


    @Override
    public final void onServicesDiscovered() {
    }

    /**
     * Resets per-session values. Setting paused to false lets TelemetryTask call onStarted again
     * on the next cadence, and zero levelOffset and slope make the next level depend only on new
     * input.
     */
    @Override
    public final void onConnected() {
        this.distanceAccumulator = 0;
        this.paused = false;
        this.levelOffset = 0.0f;
        this.slope = 0.0f;
    }

    @Override
    public final void onReady() {
    }

    /**
     * Decodes notifications by characteristic; each fixed-size reading is dropped when its length
     * differs, and multi-byte values are read as little-endian unsigned numbers.
     */
    @Override
    public final void onValueChanged(UUID characteristic, byte[] value) {
        characteristic.toString();
        if (characteristic.equals(LEVEL_CHARACTERISTIC_UUID)) {
            if (value.length != 1) {
                return;
            }
            // Masking with 0xFF keeps levels above 127 positive.
            this.level = value[0] & 0xFF;
        } else if (characteristic.equals(POWER_CHARACTERISTIC_UUID)) {
            String dump = "";
            for (int n2 = 0; n2 < value.length; ++n2) {
                dump = LogFormatter.format(new StringBuilder().append(dump).append("[").append(n2).append("] "), value[n2], " | ");
            }
        } else if (characteristic.equals(SPEED_CHARACTERISTIC_UUID)) {
            if (value.length != 2) {
                return;
            }
            int low = value[0] & 0xFF;
            this.speed = ((value[1] & 0xFF) * 256 + low) / 10;
        } else if (characteristic.equals(CADENCE_CHARACTERISTIC_UUID)) {
            if (value.length != 2) {
                return;
            }
            // Example: bytes 0x50 0x00 give cadence 80; unlike speed and distance, no division by
            // 10 is applied.
            int n = value[0] & 0xFF;
            int high = (value[1] & 0xFF) * 256;
            Integer.toHexString(n);
            Integer.toHexString(high);
            this.cadence = high + n;
        } else if (characteristic.equals(DISTANCE_CHARACTERISTIC_UUID) || characteristic.equals(EXTRA_CHARACTERISTIC_UUID)) {
            if (value.length != 2) {
                return;
            }
            int low = value[0] & 0xFF;
            // Float division then truncation, e.g. 0x39 0x00 (57) gives 5.7 and then 5.
            this.distance = (int)(((value[1] & 0xFF) * 256 + low) / 10.0f);
        } else if (characteristic.equals(BUTTON_CHARACTERISTIC_UUID)) {
            if (value.length != 4) {
                return;
            }
            byte b2 = value[0];
            byte b3 = value[1];
            byte b4 = value[2];
            byte b5 = value[3];
        } else if (characteristic.equals(STATUS_CHARACTERISTIC_UUID)) {
            if (value.length != 6) {
                return;
            }
            // Byte 0: signed level change; otherwise bytes 4 and 5 are the coarse (3) and fine (1) level buttons
            int n = value[0] & 0xFF;
            int coarseStep = 0;
            // newLevel is the level that the current slope maps to. Each branch below keeps
            // newLevel + levelOffset within minLevel..maxLevel by clamping the offset, not the
            // level.
            int newLevel = Equipment.slopeLevel((int)this.minLevel, (int)this.maxLevel, this.slope);
            if (n > 0) {
                if (n > 128) {
                    // A byte above 128 becomes n - 255, e.g. 250 gives -5; values from 1 to 128
                    // count as increases.
                    n = 0 - (255 - n);
                    float slope = newLevel;
                    float offset = this.levelOffset;
                    float currentValue = n;
                    float fn2 = slope + offset + currentValue;
                    float minLevel = this.minLevel;
                    // Example with range 1..20, slope level 5, offset 0 and step -5: the sum is 0,
                    // which is below 1, so the offset becomes 1 - 5 = -4 and the level lands on 1.
                    if (fn2 < minLevel) {
                        this.levelOffset = minLevel - slope;
                        Log.e("KEVKETTBLE", "newLevel < mMinLevel " + fn2 + " " + this.minLevel + " slopeLevel: " + newLevel + " offset:" + this.levelOffset + " " + n);
                    } else {
                        this.levelOffset = offset + currentValue;
                        Log.e("KEVKETTBLE", "else -= newLevel < mMinLevel " + fn2 + " " + this.minLevel + " slopeLevel: " + newLevel + " offset:" + this.levelOffset + " " + n);
                    }
                } else {
                    float slope = newLevel;
                    float offset = this.levelOffset;
                    float fn2 = slope + offset + n;
                    float maxLevel = this.maxLevel;
                    // Same clamp at the top: slope level 10, offset 8 and step 5 give 23 > 20, so
                    // the offset becomes 20 - 10 = 10.
                    if (fn2 > maxLevel) {
                        this.levelOffset = maxLevel - slope;
                        Log.e("KEVKETTBLE", "newLevel > mMaxLevel " + fn2 + " " + this.minLevel + " slopeLevel: " + newLevel + " offset:" + this.levelOffset + " " + n);
                    } else {
                        this.levelOffset = offset + n;
                        Log.e("KEVKETTBLE", "else += newLevel < mMinLevel " + fn2 + " " + this.minLevel + " slopeLevel: " + newLevel + " offset:" + this.levelOffset + " " + n);
                    }
                }
            } else {
                // The coarse button counts 3 levels per press, and a byte above 128 means down.
                int coarseByte = value[4] & 0xFF;
                if (coarseByte > 0) {
                    float offset = this.levelOffset;
                    if (coarseByte > 128) {
                        float fn2 = newLevel;
                        float currentValue = -3;
                        float minLevel = this.minLevel;
                        if (fn2 + offset + currentValue < minLevel) {
                            this.levelOffset = minLevel - fn2;
                        } else {
                            this.levelOffset = offset + currentValue;
                        }
                        coarseStep = -3;
                    } else {
                        float fn2 = newLevel;
                        float currentValue = 3;
                        float maxLevel = this.maxLevel;
                        if (fn2 + offset + currentValue > maxLevel) {
                            this.levelOffset = maxLevel - fn2;
                        } else {
                            this.levelOffset = offset + currentValue;
                        }
                        coarseStep = 3;
                    }
                }
                // Byte 5 is applied after byte 4 and reads the offset byte 4 has already updated,
                // so both presses in one packet add up, e.g. +3 then +1 for +4 within range.
                int fineByte = value[5] & 0xFF;
                if (fineByte > 0) {
                    float offset = this.levelOffset;
                    if (fineByte > 128) {
                        float fn2 = newLevel;
                        float currentValue = -1;
                        float minLevel = this.minLevel;
                        if (fn2 + offset + currentValue < minLevel) {
                            this.levelOffset = minLevel - fn2;
                        } else {
                            this.levelOffset = offset + currentValue;
                        }
                        n = -1;
                    } else {
                        float fn2 = newLevel;
                        float currentValue = 1;
                        float maxLevel = this.maxLevel;
                        if (fn2 + offset + currentValue > maxLevel) {
                            this.levelOffset = maxLevel - fn2;
                        } else {
                            this.levelOffset = offset + currentValue;
                        }
                        n = 1;
                    }
                } else {
                    // n now only signals that something changed, to trigger the write below; when
                    // both buttons are pressed it holds the fine step.
                    n = coarseStep;
                }
            }
            // In BRAKE mode a change is written at once with force, which bypasses the
            // unchanged-slope check in writeLevel but not levelPending.
            if (n != 0) {
                if (this.resistanceMode == Equipment.ResistanceMode.BRAKE) {
                    this.writeLevel(true);
                }
                EquipmentMapper equipmentMapper = this.equipmentMapper;
                if (equipmentMapper != null) {
                    EquipmentListener listener = (EquipmentListener) equipmentMapper;
                    if (listener.equipment != null) {
                        boolean connected = listener.equipment.connected;
                    }
                }
            }
        } else if (characteristic.equals(HEART_RATE_MEASUREMENT_UUID)) {
            // Standard heart-rate format: flag bit 0 clear means an 8-bit rate in byte 1; set
            // means a 16-bit little-endian rate in bytes 1 and 2.
            if ((value[0] & 0xFF) % 2 == 0) {
                this.heartRate = value[1] & 0xFF;
            } else {
                int low = value[1] & 0xFF;
                this.heartRate = (value[2] & 0xFF) * 256 + low;
            }
        } else if (characteristic.equals(VERSION_CHARACTERISTIC_UUID)) {
            byte by = value[0];
        }
    }

    /**
     * Only state changes here. The device write is deferred through levelPending, which also
     * blocks writeLevel until TelemetryTask forces the write.
     */
    @Override
    public final void decreaseLevel() {
        float slopeLevelStep = Equipment.slopeLevel((int)this.minLevel, (int)this.maxLevel, this.slope);
        float maxLevel = this.maxLevel;
        float nextLevel = this.levelOffset + slopeLevelStep + 1.0f;
        if (nextLevel <= maxLevel) {
            super.decreaseLevel();
        }
        float minLevel = this.minLevel;
        if (nextLevel < minLevel) {
            this.levelOffset = minLevel - slopeLevelStep;
        }
        this.levelPending = true;
    }

    @Override
    public final void increaseLevel() {
        float slopeLevelStep = Equipment.slopeLevel((int)this.minLevel, (int)this.maxLevel, this.slope);
        float minLevel = this.minLevel;
        float nextLevel = this.levelOffset + slopeLevelStep - 1.0f;
        if (nextLevel >= minLevel) {
            super.increaseLevel();
        }
        float maxLevel = this.maxLevel;
        if (nextLevel > maxLevel) {
            this.levelOffset = maxLevel - slopeLevelStep;
            super.increaseLevel();
        }
        this.levelPending = true;
    }

    /**
     * Handles the two range reads that follow the handshake, in order: the level range handler
     * requests the power range, and the power range handler starts telemetry.
     */
    @Override
    public final void onDescriptorRead(UUID characteristic, UUID descriptor, byte[] value) {
        boolean isLevel = characteristic.equals(LEVEL_CHARACTERISTIC_UUID);
        BluetoothGattCharacteristic powerCharacteristic = null;
        UUID powerUuid = POWER_CHARACTERISTIC_UUID;
        UUID rangeUuid = VALID_RANGE_DESCRIPTOR_UUID;
        if (isLevel && descriptor.equals(rangeUuid)) {
            // Level range known, now read the power range
            this.minLevel = value[0];
            this.maxLevel = value[1];
            // If the service, characteristic, descriptor or gatt is missing, the chain ends
            // silently here and telemetry never starts.
            BluetoothGattService service = this.worker.service;
            if (service != null) {
                powerCharacteristic = service.getCharacteristic(powerUuid);
            }
            if (powerCharacteristic != null) {
                BluetoothGattDescriptor rangeDescriptor = powerCharacteristic.getDescriptor(rangeUuid);
                if (rangeDescriptor != null) {
                    BluetoothGatt gatt = this.worker.gatt;
                    if (gatt != null) {
                        gatt.readDescriptor(rangeDescriptor);
                    }
                }
            }
        } else if (characteristic.equals(powerUuid) && descriptor.equals(rangeUuid)) {
            // Power bounds are unsigned little-endian 16-bit values, e.g. 0x19 0x00 0x20 0x03 give
            // 25 to 800.
            int minLow = value[0] & 0xFF;
            this.minPower = (value[1] & 0xFF) * 256 + minLow;
            int maxLow = value[2] & 0xFF;
            this.maxPower = (value[3] & 0xFF) * 256 + maxLow;
            // Cancelling first keeps a repeated range read from leaving an untracked task running;
            // the new task runs at once and then every second.
            Future future = this.telemetryFuture;
            if (future != null) {
                future.cancel(true);
                this.telemetryFuture = null;
            }
            this.telemetryFuture = this.scheduler2.scheduleAtFixedRate(new TelemetryTask(this, 0), 0L, 1L, TimeUnit.SECONDS);
        }
    }

    /**
     * Clamps to the device power range, stores targetPower and writes it little-endian, e.g. 300
     * gives low byte 44 and high byte (300 - 44) / 256 = 1. The max clamp runs before the min
     * clamp.
     */
    public final void applyPower(float watts) {
        Log.e("KEVKETTBLE", "SETPOWER " + watts);
        float maxPower = this.maxPower;
        if (watts > maxPower) {
            watts = maxPower;
        }
        float minPower = this.minPower;
        if (watts < minPower) {
            watts = minPower;
        }
        this.targetPower = watts;
        byte b = (byte)(int)(watts % 256.0f);
        this.worker.setWriteCharacteristic(POWER_CHARACTERISTIC_UUID);
        // b & 0xFF undoes the sign of the cast byte, so 250 (b = -6) still yields a high byte of
        // 0.
        this.worker.sendPacket(new byte[]{b, (byte)(int)((watts - (b & 0xFF)) / 256.0f)});
    }

    /**
     * Clamps to the level range, with the bounds truncated to whole numbers, records targetLevel
     * and writes it as one byte; unlike writeLevel it ignores slope, levelOffset and levelPending.
     */
    public final void applyLevel(float level) {
        float maxLevel = this.maxLevel;
        if (level > maxLevel) {
            level = (int)maxLevel;
        }
        float minLevel = this.minLevel;
        if (level < minLevel) {
            level = (int)minLevel;
        }
        this.targetLevel = level;
        this.worker.setWriteCharacteristic(LEVEL_CHARACTERISTIC_UUID);
        this.worker.sendPacket(new byte[]{(byte)(int)level});
    }

    /**
     * Only a successful control write moves setup on; failures and other characteristics are
     * ignored, so a rejected reply leaves setup stalled.
     */
    @Override
    public final void onWriteResult(UUID characteristic, boolean success) {
        Objects.toString(characteristic);
        // Handshake accepted: read the level range next
        if (characteristic.equals(CONTROL_CHARACTERISTIC_UUID) && success) {
            this.clearPendingWrites();
            BluetoothGattService tmpService = this.worker.service;
            BluetoothGattCharacteristic levelCharacteristic = null;
            if (tmpService != null) {
                levelCharacteristic = tmpService.getCharacteristic(LEVEL_CHARACTERISTIC_UUID);
            }
            if (levelCharacteristic != null) {
                BluetoothGattDescriptor minLevelDescriptor = levelCharacteristic.getDescriptor(VALID_RANGE_DESCRIPTOR_UUID);
                if (minLevelDescriptor != null) {
                    BluetoothGatt gatt = this.worker.gatt;
                    if (gatt != null) {
                        gatt.readDescriptor(minLevelDescriptor);
                    }
                }
            }
        }
    }

    /** Drops the writes still queued from the handshake. */
    private void clearPendingWrites() {
        this.worker.writeQueue.clear();
    }

    /**
     * Sends the slope level plus levelOffset, clamped to the level range, as one byte. It runs
     * only when the slope differs from the last one written or when forced, and never while
     * levelPending is set. For example, slope level 12 with offset 10 in range 1..20 sends 20.
     */
    public final void writeLevel(boolean force) {
        float f = this.slope;
        if (f != this.lastResistance || force) {
            if (this.levelPending) {
                return;
            }
            this.targetLevel = Equipment.slopeLevel((int)this.minLevel, (int)this.maxLevel, f) + this.levelOffset;
            f = this.targetLevel;
            float maxLevel = this.maxLevel;
            if (f > maxLevel) {
                this.targetLevel = maxLevel;
            }
            if (this.targetLevel < (f = this.minLevel)) {
                this.targetLevel = f;
            }
            byte b = (byte)(int)this.targetLevel;
            this.worker.setWriteCharacteristic(LEVEL_CHARACTERISTIC_UUID);
            this.worker.sendPacket(new byte[]{b});
            // Recording the slope makes repeated setFeature calls with the same slope send
            // nothing.
            this.lastResistance = this.slope;
        }
    }
}
