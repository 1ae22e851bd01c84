/*
 * Injects the bottom navigation activity's members the first time its context becomes available,
 * setting the activity's injected flag first so later events do nothing. The generated component
 * is cast to BottomNavigationEntryPoint and the activity to BottomNavigationActivity, so a
 * ClassCastException follows if either is another type.
 */
package app.play.listeners;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

import com.jalrilia.trainingapps.helper.BottomNavigationActivity;

public final class BottomNavContextListener implements OnContextAvailableListener {

    public final HiltBottomNavigationActivity activity;

    public BottomNavContextListener(HiltBottomNavigationActivity bottomNavigationActivity) {
        activity = bottomNavigationActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltBottomNavigationActivity activity = this.activity;
        boolean boolValue;
        if (activity.injected) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        if (!boolValue) {
            activity.injected = true;
            ((BottomNavigationEntryPoint) activity.generatedComponent()).inject((BottomNavigationActivity) activity);
        }
    }
}
