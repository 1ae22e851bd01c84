/*
 * On each run, reports an FtmsEquipment's power, speed, cadence and heart rate through sendData,
 * and updates its idle flag and its running elapsedTicks total. Non-treadmill equipment goes idle
 * on a run with zero power.
 */
package app.bluetooth.discovery;

import com.jalrilia.equipment.Equipment;

/**
 * Periodic telemetry push for an FtmsEquipment.
 */
public final class StateUpdateTask
implements Runnable {
    public final FtmsEquipment target;

    public StateUpdateTask(FtmsEquipment equipment) {
        this.target = equipment;
    }
    @Override
    public final void run() {
        // Whole seconds from System.nanoTime, compared with lastUpdateTime.
        long isNegative = System.nanoTime() / 1000000000L;
        this.target.idle = false;
        int power = this.target.power;
        if (power > 0) {
            this.target.lastUpdateTime = isNegative;
        } else if (isNegative >= this.target.lastUpdateTime && this.target.equipmentType != Equipment.EquipmentType.TYPE_TREADMILL) {
            this.target.idle = true;
        }
        float spd = this.target.speed;
        if (spd > 0.0f) {
            // Truncating on each run means speeds under 3.6 never advance elapsedTicks; from 100,
            // a speed of 18 gives 105.
            this.target.elapsedTicks = (int)((float)this.target.elapsedTicks + spd / 3.6f);
        }
        int lv = this.target.elapsedTicks;
        int u = this.target.cadence;
        this.target.sendData((short)-1, lv, -1.0f, this.target.heartRate, u, spd, (short)power);
    }
}
