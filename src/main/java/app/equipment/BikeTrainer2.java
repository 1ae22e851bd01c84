/*
 * Drives a bike trainer through its GATT handler. Slope and the rider's brake steps become a brake
 * level that is clamped and written at once, power targets go out as two-byte writes, and incoming
 * speed and power values are rescaled before the base class stores them. When the device answers,
 * onAnswer sets the brake mode and asks for the limits before the base class starts the one-second
 * poll that startPolling builds.
 */
package app.equipment;

import java.util.HashMap;
import java.util.Objects;
import app.protocol.GattProtocol;
import app.protocol.ProtocolHandler;

public final class BikeTrainer2 extends TrainerDevice {
    /**
     * Marks cadence, power, heart rate, slope and distance as supported but not speed, so
     * updateMetrics estimates speed from cadence; slope is also entered in mReceiver.
     */
    public BikeTrainer2(String address) {
        super(address);
        this.equipmentType = EquipmentType.TYPE_BIKE;
        HashMap<EquipmentFeature, Boolean> hashMap = this.features;
        EquipmentFeature equipmentFeature = EquipmentFeature.FEATURE_CADENCE;
        Boolean bool = Boolean.TRUE;
        hashMap.put(equipmentFeature, bool);
        this.features.put(EquipmentFeature.FEATURE_POWER, bool);
        this.features.put(EquipmentFeature.FEATURE_HEART_RATE, bool);
        HashMap<EquipmentFeature, Boolean> hashMap2 = this.features;
        EquipmentFeature equipmentFeature2 = EquipmentFeature.FEATURE_SLOPE;
        hashMap2.put(equipmentFeature2, bool);
        this.features.put(EquipmentFeature.FEATURE_DISTANCE, bool);
        this.mReceiver.put(equipmentFeature2, bool);
    }

    @Override
    public final void write(byte[] buffer) {
        gatt.parseFrames(buffer);
    }

    @Override
    public final void decreaseBrake() {
        // Lowers the offset while the next sum stays at or above the minimum; above the maximum it
        // first pulls the sum to the maximum. With limits 1 to 5, level 3 and offset 4, the next
        // sum is 6, so the offset goes to 3, then 2, then 1.
        int newBrakeLevel = slopeToLevel(brakeLevelMin, brakeLevelMax, brakeLevel);
        float nextLevel = (((float) newBrakeLevel) + brakeOffset) - 1.0f;
        if (nextLevel >= ((float) brakeLevelMin)) {
            super.decreaseBrake();
        }
        if (nextLevel > ((float) brakeLevelMax)) {
            brakeOffset = ((float) brakeLevelMax) - ((float) newBrakeLevel);
            super.decreaseBrake();
        }
        // Each step is written at once, clamped by applyBrakeLevel.
        applyBrakeLevel();
    }

    @Override
    public final void increaseBrake() {
        // Steps up only while level plus offset stays at or below the maximum. Below the minimum,
        // the offset is first raised so the sum equals the minimum.
        int newBrakeLevel = slopeToLevel(brakeLevelMin, brakeLevelMax, brakeLevel);
        // Both branches can run: with limits 1 to 5, level 1 and offset -3, the next sum is -1, so
        // the offset goes to -2, then 0, then 1, and the sum becomes 2.
        float nextLevel = (((float) newBrakeLevel) + brakeOffset) + 1.0f;
        if (nextLevel <= ((float) brakeLevelMax)) {
            super.increaseBrake();
        }
        if (nextLevel < ((float) brakeLevelMin)) {
            brakeOffset = ((float) brakeLevelMin) - ((float) newBrakeLevel);
            super.increaseBrake();
        }
        applyBrakeLevel();
    }

    @Override
    public final void setBrakeLevel(float levelToSet) {
        // Level 16 maps to the device maximum, and the result is clamped to 1 through the maximum:
        // with maximum 5, level 8 gives 2.5 and writes 2, and level 40 gives 12.5 and writes 5.
        float brake = (levelToSet / 16.0f) * ((float) brakeLevelMax);
        if (brake > ((float) brakeLevelMax)) {
            brake = (float) brakeLevelMax;
        }
        if (brake < 1.0f) {
            brake = 1.0f;
        }
        brakeLevelTarget = brake;
        gatt.writeValue(GattProtocol.Characteristic.BRAKE_LEVEL, (int) brake);
    }

    @Override
    public final void setPowerTarget(float powerToSet) {
        if (powerToSet > ((float) powerMax)) {
            powerToSet = (float) powerMax;
        }
        if (powerToSet < ((float) powerMin)) {
            powerToSet = (float) powerMin;
        }
        powerTarget = powerToSet;
        // Example: 300 W is 0x012C and goes out as bytes 0x01 and 0x2C; values above 65535 lose
        // their high bits.
        int value = (int) powerToSet;
        // target is sent as a big-endian 16-bit value
        gatt.sendPacket(GattProtocol.Characteristic.POWER_TARGET, GattProtocol.AccessType.WRITE, new byte[]{(byte) (value >>> 8), (byte) value});
    }

    @Override
    public final void setScale(float scale) {
        // Divides by ten, so 253 is stored as 25.3 in speedKmh; values at or below -1 pass
        // unchanged, so the -1 no-reading marker survives.
        if (scale > -1.0f) {
            super.setScale(scale / 10.0f);
        } else {
            super.setScale(scale);
        }
    }

    @Override
    public final void setValue(int value) {
        heartRate = slopeFromLevel(brakeLevelMin, brakeLevelMax, value);
    }

    @Override
    public final void setOffset(int offset) {
        // Power of 5 or less is stored as 0, which updateMetrics treats as stopped.
        super.setOffset(offset <= 5 ? 0 : offset);
    }

    @Override
    public final void startPolling() {
        // Only builds the task; the base onAnswer schedules it every second.
        pollTask = new Runnable() {
            @Override
            public final void run() {
                gatt.requestRead(GattProtocol.Characteristic.RPM);
                gatt.requestRead(GattProtocol.Characteristic.POWER_CURRENT);
                gatt.requestRead(GattProtocol.Characteristic.BRAKE_LEVEL);
                gatt.requestRead(GattProtocol.Characteristic.PULSE);
                gatt.requestRead(GattProtocol.Characteristic.POWER_TARGET);
                Objects.toString(resistanceMode);
                // The power range is read only in target-power mode.
                if (resistanceMode == ResistanceMode.TARGET_POWER) {
                    gatt.requestRead(GattProtocol.Characteristic.POWER_RANGE);
                }
                updateMetrics();
            }
        };
    }

    @Override
    public final void applyBrakeLevel() {
        // Unlike the base version, the sum is clamped to the device limits and written on every
        // call, with no last-value check.
        this.brakeLevelTarget = ((float) slopeToLevel(this.brakeLevelMin, this.brakeLevelMax, this.brakeLevel)) + this.brakeOffset;
        if (this.brakeLevelTarget > ((float) this.brakeLevelMax)) {
            this.brakeLevelTarget = (float) this.brakeLevelMax;
        }
        if (this.brakeLevelTarget < ((float) this.brakeLevelMin)) {
            this.brakeLevelTarget = (float) this.brakeLevelMin;
        }
        this.gatt.writeValue(GattProtocol.Characteristic.BRAKE_LEVEL, (int) this.brakeLevelTarget);
    }

    @Override
    public final void onAnswer() {
        ProtocolHandler gatt2 = this.gatt;
        if (this.active) {
            brakeLevelMin = -1;
            brakeLevelMax = -1;
            rangeMin = -1.0f;
            rangeMax = -1.0f;
            Objects.toString(resistanceMode);
            // Limits are set to -1 before each round of reads. The mode byte is 0 in target-power
            // mode and 1 otherwise.
            gatt2.sendPacket(GattProtocol.Characteristic.DEVICE_BRAKE_MODE, GattProtocol.AccessType.WRITE, new byte[]{0, (byte) (resistanceMode == ResistanceMode.TARGET_POWER ? 0 : 1)});
            gatt2.requestRead(GattProtocol.Characteristic.BRAKE_LEVEL_MIN);
            gatt2.requestRead(GattProtocol.Characteristic.BRAKE_LEVEL_MAX);
            gatt2.requestRead(GattProtocol.Characteristic.POWER_MIN);
            gatt2.requestRead(GattProtocol.Characteristic.POWER_MAX);
            brakeLevelMin = -1;
            brakeLevelMax = -1;
            rangeMin = -1.0f;
            rangeMax = -1.0f;
            gatt2.requestRead(GattProtocol.Characteristic.BRAKE_LEVEL_MIN);
            gatt2.requestRead(GattProtocol.Characteristic.BRAKE_LEVEL_MAX);
            gatt2.requestRead(GattProtocol.Characteristic.POWER_MIN);
            gatt2.requestRead(GattProtocol.Characteristic.POWER_MAX);
        }
        // Called last, so the mode write and the limit reads are issued before polling starts.
        super.onAnswer();
    }
}
