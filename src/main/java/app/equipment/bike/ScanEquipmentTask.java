/*
 * Each run fetches the manager through getInstance() at that moment, so repeated runs trigger
 * repeated scans.
 */
package app.equipment.bike;

import com.cynovia.privitix.DCEquipmentManager;

/** Runnable that starts {@code DCEquipmentManager.scanEquipments()}. */
public final class ScanEquipmentTask implements Runnable {
    @Override
    public final void run() {
        DCEquipmentManager.getInstance().scanEquipments();
    }
}
