/*
 * On the first context availability, sets the activity's injected flag, then casts the generated
 * component to ManageEquipmentEntryPoint and the activity to ManageEquipmentActivity; no inject
 * call follows.
 */
package app.play.listeners;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

import com.jalrilia.trainingapps.helper.ManageEquipmentActivity;

public final class ManageEquipmentContextListener implements OnContextAvailableListener {

    public final HiltManageEquipmentActivity activity;

    public ManageEquipmentContextListener(HiltManageEquipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltManageEquipmentActivity activity = this.activity;
        boolean boolValue;
        if (activity.injected) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        if (!boolValue) {
            // The flag is set first, so later context events skip this block.
            activity.injected = true;
            // the entry point declares no members to inject
            ManageEquipmentEntryPoint entryPoint = (ManageEquipmentEntryPoint) activity.generatedComponent();
            // Either cast throws a ClassCastException when the object is not of that type.
            ManageEquipmentActivity manageEquipmentActivity = (ManageEquipmentActivity) activity;
        }
    }
}
