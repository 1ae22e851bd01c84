/*
 * Timer job that sends the fragment's target resistance to the primary equipment as its speed
 * feature value, and skips the write when no primary equipment is set or the manager reports no
 * connection.
 */
package app.workout.play;

import com.jalrilia.equipment.Equipment2;
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager;

import equipment.EquipmentManager;

import java.util.TimerTask;

public final class SpeedTimerTask extends TimerTask {

    public final CyroRioFragment playFragment;

    public SpeedTimerTask(CyroRioFragment playFragment) {
        this.playFragment = playFragment;
    }

    @Override
    public void run() {
        TrainingPlayManager playManager = playFragment.getPlayManager();
        // The target is read again on every run, so a change to it takes effect at the next tick.
        float targetSpeed = playFragment.getTargetResistance();
        EquipmentManager equipmentManager = playManager.getEquipmentManager();
        if (equipmentManager.primaryEquipment != null && equipmentManager.isConnected()) {
            equipmentManager.primaryEquipment.setFeatureValue(Equipment2.EquipmentFeature.FEATURE_SPEED, targetSpeed);
        }
    }
}
