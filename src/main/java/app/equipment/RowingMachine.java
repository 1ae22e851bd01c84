/*
 * Adapts a rowing machine to the shared trainer device model. The constructor declares its
 * features, onAnswer fetches the brake-level bounds, and the poll task queues reads whose parsed
 * values come back through the setters. Brake levels are derived from the current slope value plus
 * levelOffset via Equipment2, then clamped to the fetched bounds before being written. setRange
 * tracks repeated readings and sets stale, which stays as the last setRange call left it, so
 * speed, cadence and power read as zero until a later setRange call sees a different value.
 */
package app.equipment;

import android.util.Log;

import app.protocol.GattProtocol.Characteristic;
import com.jalrilia.equipment.Equipment2;
import com.jalrilia.equipment.EquipmentCore.EquipmentFeature;
import com.jalrilia.equipment.EquipmentCore.EquipmentType;

public final class RowingMachine extends TrainerDevice {
    /**
     * Previous value passed to setRange; it starts at 0, so a first reading of 0 already counts as
     * a repeat.
     */
    public int lastValue;
    /**
     * Recomputed on every setRange call and read by setScale, setCadence and setOffset to force
     * their outputs to zero.
     */
    public boolean stale;
    public int staleCount;

    public RowingMachine(String address) {
        super(address);
        this.equipmentType = EquipmentType.TYPE_ROWING_MACHINE;
        this.features.put(EquipmentFeature.FEATURE_CADENCE, Boolean.valueOf(true));
        this.features.put(EquipmentFeature.FEATURE_POWER, Boolean.valueOf(true));
        this.features.put(EquipmentFeature.FEATURE_DISTANCE, Boolean.valueOf(true));
        this.features.put(EquipmentFeature.FEATURE_SPEED, Boolean.valueOf(true));
        this.features.put(EquipmentFeature.FEATURE_SLOPE, Boolean.valueOf(true));
        this.mReceiver.put(EquipmentFeature.FEATURE_SLOPE, Boolean.valueOf(true));
    }

    @Override
    public final void onAnswer() {
        // The min and max brake levels read here bound every clamp below; the reads are only
        // queued while active, and super.onAnswer runs either way.
        if (this.active) {
            this.gatt.requestRead(Characteristic.ROWER_MIN_BRAKE_LEVEL);
            this.gatt.requestRead(Characteristic.ROWER_MAX_BRAKE_LEVEL);
        }
        super.onAnswer();
    }

    @Override
    public final void increaseLevel() {
        // Example with min 1, max 10, base 5 and offset 7: level1 is 12, so 11 >= 1 calls super
        // once, then 11 > 10 resets levelOffset to 5 so base plus offset equals max, and super is
        // called a second time.
        int baseLevel = Equipment2.levelFromSlope(this.brakeLevelMin, this.brakeLevelMax, this.currentValue);
        float level1 = ((float) baseLevel) + this.levelOffset;
        if (level1 - 1.0f >= ((float) this.brakeLevelMin)) {
            super.increaseLevel();
        }
        if (level1 - 1.0f > ((float) this.brakeLevelMax)) {
            this.levelOffset = ((float) this.brakeLevelMax) - ((float) baseLevel);
            super.increaseLevel();
        }
    }

    @Override
    public final void decreaseLevel() {
        // Tests base plus offset plus one: if it is at most max, super is called; if it falls
        // below min, levelOffset is reset to min minus base and super is called again, so both
        // calls can happen in one step.
        int baseLevel = Equipment2.levelFromSlope(this.brakeLevelMin, this.brakeLevelMax, this.currentValue);
        float level1 = ((float) baseLevel) + this.levelOffset + 1.0f;
        if (level1 <= ((float) this.brakeLevelMax)) {
            super.decreaseLevel();
        }
        if (((float) this.brakeLevelMin) > level1) {
            this.levelOffset = ((float) this.brakeLevelMin) - ((float) baseLevel);
            super.decreaseLevel();
        }
    }

    @Override
    public final void applyBrakeLevel() {
        // The int base plus the float offset is truncated toward zero before clamping to the brake
        // bounds, e.g. base 4 and offset 2.5 give 6.
        this.level = (int) (Equipment2.levelFromSlope(this.brakeLevelMin, this.brakeLevelMax, this.currentValue) + this.levelOffset);
        if (this.level > ((float) this.brakeLevelMax)) {
            this.level = this.brakeLevelMax;
        }
        if (this.level < ((float) this.brakeLevelMin)) {
            this.level = this.brakeLevelMin;
        }
        this.gatt.writeValue(Characteristic.ROWER_BRAKE_LEVEL, (int) this.level);
    }

    @Override
    public final void startPolling() {
        // Only builds the task; each run queues four reads and then calls updateMetrics without
        // waiting for the replies.
        this.pollTask = new Runnable() {
            @Override
            public final void run() {
                RowingMachine.this.gatt.requestRead(Characteristic.ROWER_AUX_VALUES);
                RowingMachine.this.gatt.requestRead(Characteristic.ROWER_STATUS);
                RowingMachine.this.gatt.requestRead(Characteristic.ROWER_BRAKE_LEVEL);
                RowingMachine.this.gatt.requestRead(Characteristic.PULSE);
                RowingMachine.this.updateMetrics();
            }
        };
    }

    @Override
    public final void write(byte[] bytes) {
        this.gatt.parseFrames(bytes);
    }

    /** Marks readings as stale once the same value has arrived more than five times in a row. */
    @Override
    public final void setRange(int value) {
        this.stale = false;
        // Seven equal values in a row after a different one set stale: the first changes nothing,
        // and the next six raise staleCount from 1 to 6, which exceeds 5.
        if (value == this.lastValue) {
            this.staleCount++;
            if (this.staleCount > 5) {
                Log.e("ROWERINTERVAL", "STALE");
                this.stale = true;
            }
        } else if (this.staleCount > 0) {
            this.staleCount = 0;
        }
        this.lastValue = value;
    }

    @Override
    public final void setScale(float value) {
        if (this.stale) {
            value = 0.0f;
        }
        // Values above -1 are scaled down by 1000, e.g. 12500 becomes 12.5; -1 and anything lower
        // is stored unchanged.
        if (value > -1.0f) {
            value /= 1000.0f;
        }
        this.speedKmh = value;
    }

    public final void setCadence(int value) {
        this.cadence = this.stale ? 0 : value;
    }

    @Override
    public final void setLevel(float level) {
        if (level > ((float) this.brakeLevelMax)) {
            level = (float) this.brakeLevelMax;
        }
        if (level < ((float) this.brakeLevelMin)) {
            level = (float) this.brakeLevelMin;
        }
        // The clamped float is truncated to int for both the stored level and the written value.
        this.level = (int) level;
        this.gatt.writeValue(Characteristic.ROWER_BRAKE_LEVEL, (int) level);
    }

    @Override
    public final void setOffset(int value) {
        this.power = this.stale ? 0 : value;
    }

    public final void setBrakeLevelReading(int value) {
        // Converts the brake level back through slopeFromLevel and stores the result in heartRate.
        this.heartRate = Equipment2.slopeFromLevel(this.brakeLevelMin, this.brakeLevelMax, value);
    }

    @Override
    public final void setMode(int value) {
        // startDistance is only captured while it still holds -1, so later calls leave the first
        // captured value in place.
        if (this.powerMismatch && this.startDistance == -1.0f) {
            this.startDistance = (float) value;
        }
    }
}
