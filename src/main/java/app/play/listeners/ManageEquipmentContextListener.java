package app.play.listeners;

import android.content.Context;

import com.jalrilia.trainingapps.helper.ManageEquipmentActivity;

/**
 * Runs the one-time injection step once the context is available.
 */
public final class ManageEquipmentContextListener implements e.b_2 {

    public final HiltManageEquipmentActivity activity;

    public ManageEquipmentContextListener(HiltManageEquipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Context context) {
        HiltManageEquipmentActivity activity = this.activity;
        boolean boolValue;
        // The flag keeps this to a single run per activity.
        if (activity.injected) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        if (!boolValue) {
            // The flag is set first, so re-entry can't repeat the step.
            activity.injected = true;
            // the entry point declares no members to inject
            ManageEquipmentEntryPoint entryPoint = (ManageEquipmentEntryPoint) activity.K();
            ManageEquipmentActivity manageEquipmentActivity = (ManageEquipmentActivity) activity;
        }
    }
}
