/*
 * Elliptical counterpart of the bike class: the same level formula and UI-thread updates, with
 * speed, slope, power and cadence but no heart-rate feature. adjustTarget posts an
 * EllipticalSpeedUpdater, which records previousLevel after setting the level.
 */
package app.bluetooth2;

import android.app.Activity;
import android.content.Context;

import app.scooter.ScooterController;

public final class EllipticalEquipment extends BluetoothEquipment {

    public EllipticalEquipment(Context ctx, String address) {
        super(ctx, address);

        type = EquipmentType2.TYPE_ELLIPTICAL;
        levelControl = true;

        slopeFeatures.put(EquipmentFeature.FEATURE_SLOPE, true);
        features.put(EquipmentFeature.FEATURE_SPEED, true);
        features.put(EquipmentFeature.FEATURE_SLOPE, true);
        features.put(EquipmentFeature.FEATURE_POWER, true);
        features.put(EquipmentFeature.FEATURE_CADENCE, true);
    }

    /**
     * context must be an Activity; the target is truncated when sent, so 9.9 becomes level 9.
     */
    @Override
    public final void setTarget(float target) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                targetLevel = target;
                machine.setLevel((int) targetLevel);
            }
        });
    }

    @Override
    public final void adjustTarget() {

        ScooterController.RunState state = machine.getRunState();
        final Integer currentTarget = machine.targetPower;

        // The level is 8 plus 1.5 per unit of rawSpeed, rounded, then clamped: rawSpeed 2 gives
        // 11. targetLevel keeps the unclamped value, and a controller target above maxLevel forces
        // a resend.
        float newLevel = 8;
        if (rawSpeed != 0)
            newLevel += (float) (1.5 * rawSpeed);
        float level = Math.round(newLevel);
        targetLevel = level;
        if (level > maxLevel)
            level = maxLevel;
        if (level < minLevel)
            level = minLevel;

        // Send only when the level changed or the machine's target is above the maximum
        if (level != previousLevel || machine.targetPower > this.maxLevel) {

            ((Activity) context).runOnUiThread(new EllipticalSpeedUpdater(this, level, rawSpeed));
        }
    }
}
