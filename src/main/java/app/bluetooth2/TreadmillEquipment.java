/*
 * Treadmill equipment with a fixed 0 to 15 discrete level range and speed, slope and power
 * features. setTarget and adjustTarget both send values through setTargetPower on the UI thread,
 * and any value outside the controller's target-power range is dropped.
 */
package app.bluetooth2;

import android.app.Activity;
import android.content.Context;

import app.scooter.ScooterController;

public final class TreadmillEquipment extends BluetoothEquipment {

    public TreadmillEquipment(Context ctx, String address) {
        super(ctx, address);

        type = EquipmentType2.TYPE_TREADMILL;
        minLevel = 0;
        maxLevel = 15;
        levelControl = true;
        discreteLevels = true;

        slopeFeatures.put(EquipmentFeature.FEATURE_SLOPE, true);
        features.put(EquipmentFeature.FEATURE_SPEED, true);
        features.put(EquipmentFeature.FEATURE_SLOPE, true);
        features.put(EquipmentFeature.FEATURE_POWER, true);
    }

    @Override
    public final void setTarget(float target) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                ScooterController controller = machine;
                int value = (int) target;
                if (value >= controller.minTargetPower && value <= controller.maxTargetPower) {
                    controller.setTargetPower(value);
                }
            }
        });
    }

    @Override
    public final void adjustTarget() {

        float level = rawSpeed;

        // rawSpeed is clamped, not rounded: 17.3 becomes 15 and -2 becomes 0. lastSentLevel
        // updates as soon as the post is made, so an equal value is not sent again even if the
        // range check later drops it.
        if (level < 0) level = 0;
        if (level > 15) level = 15;

        if (machine == null)
            return;

        if (level != lastSentLevel) {

            ((Activity) context).runOnUiThread(new TreadmillLevelUpdater(this, level));
            lastSentLevel = level;
        }
    }
}
