/*
 * Adapts a treadmill to the trainer device model and drives inclination instead of a brake.
 * onAnswer fetches the inclination bounds, increaseLevel and decreaseLevel move offset in 0.5
 * steps relative to currentValue, and setLevel or applyBrakeLevel clamp the result and write it as
 * a two-byte target. The poll task queues reads of run state, distance, speed, inclination and
 * pulse, whose parsed values return through setScale, setValue and setMode. Stopping polling
 * writes 1 to the start/stop characteristic, and restart clears running before doing so.
 */
package app.equipment;

import app.protocol.GattProtocol;
import app.protocol.ProtocolHandler.AccessType;
import app.protocol.ProtocolHandler.Characteristic;
import com.jalrilia.equipment.Equipment2.EquipmentFeature;
import com.jalrilia.equipment.Equipment2.EquipmentType2;

public final class Treadmill extends TrainerDevice {
    public Treadmill(String address) {
        super(address);
        this.type = EquipmentType2.TYPE_TREADMILL;
        this.features.put(EquipmentFeature.FEATURE_DISTANCE, Boolean.valueOf(true));
        this.features.put(EquipmentFeature.FEATURE_SPEED, Boolean.valueOf(true));
        this.features.put(EquipmentFeature.FEATURE_SLOPE, Boolean.valueOf(true));
        this.features.put(EquipmentFeature.FEATURE_HEART_RATE, Boolean.valueOf(true));
        this.defaults.put(EquipmentFeature.FEATURE_SPEED, Boolean.valueOf(true));
        this.defaults.put(EquipmentFeature.FEATURE_SLOPE, Boolean.valueOf(true));
        this.inclined = true;
        this.reversed = true;
    }

    @Override
    public final void onAnswer() {
        // Bounds are only requested while active; super.onAnswer runs either way.
        if (this.active) {
            this.gatt.requestRead(Characteristic.INCLINATION_MIN);
            this.gatt.requestRead(Characteristic.INCLINATION_MAX);
        }
        super.onAnswer();
    }

    @Override
    public final void increaseLevel() {
        // Bounds are compared after integer division by 10, e.g. max 155 gives 15. With min 0, max
        // 150, currentValue 3 and offset 0, slope 3 exceeds 0 so offset becomes -0.5, 3 is below
        // 15, and setLevel receives 2.5.
        float slope = this.currentValue + this.offset;
        if (slope > ((float) (this.brakeLevelMin / 10))) {
            this.offset = (float) (((double) this.offset) - 0.5d);
        }
        if (slope >= ((float) (this.brakeLevelMax / 10))) {
            this.offset = (float) (0.0d - 0.5d);
        }
        setLevel(this.currentValue + this.offset);
    }

    @Override
    public final void decreaseLevel() {
        // Mirror of increaseLevel: offset grows by 0.5 while slope is below max/10 and is reset to
        // 0.5 once slope is at or below min/10, then setLevel receives currentValue plus offset.
        float slope = this.currentValue + this.offset;
        if (slope < ((float) (this.brakeLevelMax / 10))) {
            this.offset = (float) (((double) this.offset) + 0.5d);
        }
        if (slope <= ((float) (this.brakeLevelMin / 10))) {
            this.offset = (float) (0.0d + 0.5d);
        }
        setLevel(this.currentValue + this.offset);
    }

    @Override
    public final void applyBrakeLevel() {
        // Nothing is written while currentValue equals previousValue, so repeated calls without a
        // new value send no command.
        if (this.previousValue != this.currentValue) {
            this.level = this.currentValue + this.offset;
            if (this.level > ((float) this.brakeLevelMax)) {
                this.level = (float) this.brakeLevelMax;
            }
            if (this.level < ((float) this.brakeLevelMin)) {
                this.level = (float) this.brakeLevelMin;
            }
            // Inclination target is sent in tenths, high byte first.
            int tenths = (int) (this.level * 10.0f);
            GattProtocol gattProtocol = this.gatt;
            Characteristic characteristic = Characteristic.INCLINATION_TARGET;
            // Only the low 16 bits are sent, in two's complement: level 2.5 gives 25 and bytes
            // 0x00 0x19, and level -1.5 gives -15 and bytes 0xFF 0xF1.
            byte[] payload = {(byte) (tenths >>> 8), (byte) tenths};
            // Throws NullPointerException if protocol is null, before anything is written.
            gattProtocol.protocol.getClass();
            gattProtocol.writeCharacteristic(characteristic, AccessType.WRITE, payload);
        }
    }

    @Override
    public final void startPolling() {
        // Only builds the task; each run queues five reads and then calls updateMetrics without
        // waiting for the replies.
        this.pollTask = new Runnable() {
            @Override
            public final void run() {
                Treadmill.this.gatt.requestRead(Characteristic.START_STOP);
                Treadmill.this.gatt.requestRead(Characteristic.DISTANCE);
                Treadmill.this.gatt.requestRead(Characteristic.SPEED_CURRENT);
                Treadmill.this.gatt.requestRead(Characteristic.INCLINATION_CURRENT);
                Treadmill.this.gatt.requestRead(Characteristic.PULSE);
                Treadmill.this.updateMetrics();
            }
        };
    }

    @Override
    public final void write(byte[] bytes) {
        this.gatt.parseFrames(bytes);
    }

    @Override
    public final void setScale(float value) {
        // Values above -1 are divided by 10, e.g. 123 becomes 12.3; -1 and below pass through
        // unchanged.
        if (value > -1.0f) {
            value /= 10.0f;
        }
        this.speedKmh = value;
    }

    @Override
    public final void restart() {
        // running is cleared first; stopPolling here is this class's override, which writes the
        // start/stop command.
        this.running = false;
        stopPolling();
    }

    @Override
    public final void setValue(EquipmentFeature feature, float value) {
        // Negative readings reach the base class as 0.
        if (value < 0.0f) {
            value = 0.0f;
        }
        super.setValue(feature, value);
    }

    @Override
    public final void setLevel(float level) {
        // The change test uses the unclamped request, so asking for more than max while already at
        // max writes the same target again.
        if (level != this.level) {
            if (level > ((float) this.brakeLevelMax)) {
                level = (float) this.brakeLevelMax;
            }
            if (level < ((float) this.brakeLevelMin)) {
                level = (float) this.brakeLevelMin;
            }
            this.level = level;
            // Inclination target is sent in tenths, high byte first.
            int tenths = (int) (level * 10.0f);
            GattProtocol gattProtocol = this.gatt;
            Characteristic characteristic = Characteristic.INCLINATION_TARGET;
            byte[] payload = {(byte) (tenths >>> 8), (byte) tenths};
            // Same NullPointerException check on protocol as in applyBrakeLevel.
            gattProtocol.protocol.getClass();
            gattProtocol.writeCharacteristic(characteristic, AccessType.WRITE, payload);
        }
    }

    @Override
    public final void setMode(int distance) {
        // startDistance keeps the first distance seen while powerMismatch is set and it still
        // holds -1.
        if (this.powerMismatch && this.startDistance == -1.0f) {
            this.startDistance = (float) distance;
        }
    }

    @Override
    public final void stopPolling() {
        // Sends value 1 to the start/stop characteristic through writeValue; this override does
        // not touch pollTask.
        this.gatt.writeValue(Characteristic.START_STOP, 1);
    }
}
