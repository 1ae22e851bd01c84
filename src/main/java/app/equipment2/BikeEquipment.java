/*
 * Drives a bike console: a target slope is turned into a resistance level from 1 to 24 and sent
 * with connection.setLevel, and a level is sent only when it differs from the last one sent.
 * initFeatures sets the bike type and marks slope as controllable and cadence, calories, distance,
 * heart rate, slope, speed and power as reported data.
 */
package app.equipment2;

import console.ConsoleConnection;

public final class BikeEquipment extends ExerciseEquipment {
    public BikeEquipment(String name) {
        super(name);
        this.maxResistance = 24f;
        this.initFeatures();
    }

    /**
     * This constructor leaves features and maxResistance unset, so the caller must run
     * initFeatures, as EquipmentDetector does after building one.
     */
    public BikeEquipment(String name, ConsoleConnection connection) {
        super(name, connection);
    }

    @Override
    public final void setResistance(float resistance) {
        this.resistance = resistance;
        // The cast to byte drops the fraction and nothing is clamped, so 7.9 sends level 7.
        this.connection.setLevel((byte) resistance);
    }

    @Override
    public final void applyResistance() {
        double baseLevel = this.targetSlope;
        // Map the target slope to a console level between 1 and 24
        float resistance = (float) Math.round(baseLevel != 0 ? 8f + (float) (baseLevel * 1.5) : 8f);
        // The stored resistance is taken before clamping and can fall outside 1..24. Example:
        // targetSlope 4 gives round(8 + 6) = 14, while targetSlope -6 gives -1, which is stored as
        // -1 but sent as 1.
        this.resistance = resistance;

        if (resistance <= 1) {
            resistance = 1;
        }
        if (resistance > 24) {
            resistance = 24;
        }

        // lastResistance holds the clamped level last sent, so a repeated target causes no console
        // write.
        if (resistance == this.lastResistance) {
            return;
        }

        this.connection.setLevel((byte) resistance);
        this.lastResistance = resistance;
    }

    public final void initFeatures() {
        this.equipmentType = EquipmentType2.TYPE_BIKE;
        this.controlFeatures.put(EquipmentFeature.FEATURE_SLOPE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_CADENCE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_CALORIE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_DISTANCE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_HEART_RATE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_SLOPE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_SPEED, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_POWER, true);
    }
}
