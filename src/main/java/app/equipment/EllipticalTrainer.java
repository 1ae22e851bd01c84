/*
 * Drives an elliptical like the bike class but also reports speed. Polling reads speed instead of
 * the power target and range, and status values are divided by ten as scale values are. Brake
 * steps only change the offset; the device receives them at the next applyBrakeLevel call, for
 * example when the slope changes through setFeatureValue.
 */
package app.equipment;

import java.util.HashMap;
import java.util.Objects;
import app.protocol.GattProtocol;
import app.protocol.ProtocolHandler;

public final class EllipticalTrainer extends TrainerDevice {
    /**
     * Same features as the bike plus speed, so updateMetrics uses the reported speed rather than
     * the cadence estimate.
     */
    public EllipticalTrainer(String address) {
        super(address);
        this.equipmentType = EquipmentType.TYPE_ELLIPTICAL;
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
        this.features.put(EquipmentFeature.FEATURE_SPEED, bool);
        this.mReceiver.put(equipmentFeature2, bool);
    }

    @Override
    public final void write(byte[] buffer) {
        gatt.parseFrames(buffer);
    }

    @Override
    public final void decreaseBrake() {
        // Lowers the offset while the next sum stays at or above the minimum; above the maximum it
        // first pulls the sum to the maximum. Nothing is written here.
        int newBrakeLevel = slopeToLevel(brakeLevelMin, brakeLevelMax, brakeLevel);
        float nextLevel = (((float) newBrakeLevel) + brakeOffset) - 1.0f;
        if (nextLevel >= ((float) brakeLevelMin)) {
            super.decreaseBrake();
        }
        if (nextLevel > ((float) brakeLevelMax)) {
            brakeOffset = ((float) brakeLevelMax) - ((float) newBrakeLevel);
            super.decreaseBrake();
        }
    }

    @Override
    public final void increaseBrake() {
        // With limits 1 to 5, level 1 and offset -3, the next sum is -1, so the offset ends at 1
        // and the sum at 2, which only the next applyBrakeLevel writes.
        int newBrakeLevel = slopeToLevel(brakeLevelMin, brakeLevelMax, brakeLevel);
        float nextLevel = (((float) newBrakeLevel) + brakeOffset) + 1.0f;
        if (nextLevel <= ((float) brakeLevelMax)) {
            super.increaseBrake();
        }
        if (nextLevel < ((float) brakeLevelMin)) {
            brakeOffset = ((float) brakeLevelMin) - ((float) newBrakeLevel);
            super.increaseBrake();
        }
    }

    @Override
    public final void setBrakeLevel(float levelToSet) {
        // Takes the level unscaled and clamps it to the device limits: with limits 1 to 5, 7.8
        // becomes 5 and 0.5 becomes 1, and the cast writes the whole number.
        if (levelToSet > ((float) brakeLevelMax)) {
            levelToSet = (float) brakeLevelMax;
        }
        if (levelToSet < ((float) brakeLevelMin)) {
            levelToSet = (float) brakeLevelMin;
        }
        brakeLevelTarget = levelToSet;
        gatt.writeValue(GattProtocol.Characteristic.BRAKE_LEVEL, (int) levelToSet);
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
        // Example: 300 W goes out as bytes 0x01 and 0x2C.
        int value = (int) powerToSet;
        // target is sent as a big-endian 16-bit value
        gatt.sendPacket(GattProtocol.Characteristic.POWER_TARGET, GattProtocol.AccessType.WRITE, new byte[]{(byte) (value >>> 8), (byte) value});
    }

    @Override
    public final void setScale(float scale) {
        // Divides by ten, so 253 becomes 25.3; values at or below -1 pass unchanged.
        if (scale > -1.0f) {
            super.setScale(scale / 10.0f);
        } else {
            super.setScale(scale);
        }
    }

    @Override
    public final void setStatus(int status) {
        // Status also lands in speedKmh in the base class, with integer division here: 253 becomes
        // 25, and -1 stays -1.
        if (status > -1) {
            super.setStatus(status / 10);
        } else {
            super.setStatus(status);
        }
    }

    @Override
    public final void setValue(int value) {
        heartRate = slopeFromLevel(brakeLevelMin, brakeLevelMax, value);
    }

    @Override
    public final void setOffset(int offset) {
        // Power of 5 or less is stored as 0, so updateMetrics marks the machine stopped.
        super.setOffset(offset <= 5 ? 0 : offset);
    }

    @Override
    public final void startPolling() {
        // Built here; the base onAnswer runs it every second.
        pollTask = new Runnable() {
            @Override
            public final void run() {
                gatt.requestRead(GattProtocol.Characteristic.RPM);
                gatt.requestRead(GattProtocol.Characteristic.POWER_CURRENT);
                gatt.requestRead(GattProtocol.Characteristic.BRAKE_LEVEL);
                gatt.requestRead(GattProtocol.Characteristic.PULSE);
                gatt.requestRead(GattProtocol.Characteristic.SPEED);
                updateMetrics();
            }
        };
    }

    @Override
    public final void applyBrakeLevel() {
        // Clamps the offset-adjusted level to the limits and writes it on every call.
        brakeLevelTarget = ((float) slopeToLevel(brakeLevelMin, brakeLevelMax, brakeLevel)) + brakeOffset;
        if (brakeLevelTarget > ((float) brakeLevelMax)) {
            brakeLevelTarget = (float) brakeLevelMax;
        }
        if (brakeLevelTarget < ((float) brakeLevelMin)) {
            brakeLevelTarget = (float) brakeLevelMin;
        }
        gatt.writeValue(GattProtocol.Characteristic.BRAKE_LEVEL, (int) brakeLevelTarget);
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
            // Limits are cleared to -1 before each round of reads; the brake-mode byte is 0 in
            // target-power mode and 1 otherwise.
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
        // The base call starts polling after the mode write and the limit reads.
        super.onAnswer();
    }
}
