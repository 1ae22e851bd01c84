/*
 * Drives a rowing console. The constructor sets the rowing type and every feature flag itself, and
 * applyResistance maps target slope to a level from 1 to 24, writing only levels that change.
 */
package app.equipment2;

public final class RowingEquipment extends ExerciseEquipment {
    public RowingEquipment(String name) {
        super(name);
        this.equipmentType = EquipmentType2.TYPE_ROWING_MACHINE;
        this.controlFeatures.put(EquipmentFeature.FEATURE_SLOPE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_CADENCE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_CALORIE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_DISTANCE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_HEART_RATE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_SLOPE, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_SPEED, true);
        this.dataFeatures.put(EquipmentFeature.FEATURE_POWER, true);
    }

    @Override
    public final void setResistance(float resistance) {
        this.resistance = resistance;
        // Sent unclamped, with the fraction dropped by the byte cast.
        this.connection.setLevel((byte) resistance);
    }

    @Override
    public final void applyResistance() {
        double baseLevel = this.targetSlope;
        // Map the target slope to a console level between 1 and 24
        float resistance = (float) Math.round(baseLevel != 0 ? 8f + (float) (baseLevel * 1.5) : 8f);
        // Example: targetSlope 2.5 gives round(8 + 3.75) = 12. Zero slope gives the base level of
        // 8. The stored value is taken before clamping.
        this.resistance = resistance;

        if (resistance <= 1) {
            resistance = 1;
        }
        if (resistance > 24) {
            resistance = 24;
        }

        // Only a clamped level that differs from the previous one reaches setLevel.
        if (resistance == this.lastResistance) {
            return;
        }

        this.connection.setLevel((byte) resistance);
        this.lastResistance = resistance;
    }
}
