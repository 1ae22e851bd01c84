/*
 * Injects the splash activity's members the first time its context becomes available, setting the
 * injected flag first so later events skip it. The component is cast to SplashEntryPoint and the
 * activity to SplashScreenActivity, so either being another type throws a ClassCastException.
 */
package app.play.listeners;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

import com.jalrilia.trainingapps.helper.SplashScreenActivity;

public final class SplashContextListener implements OnContextAvailableListener {
    public final HiltSplashActivity activity;

    public SplashContextListener(HiltSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltSplashActivity hiltSplashActivity = this.activity;
        boolean boolValue;
        if (hiltSplashActivity.injected) {
            boolValue = true;
        } else {
            boolValue = false;
        }
        if (!boolValue) {
            hiltSplashActivity.injected = true;
            ((SplashEntryPoint) hiltSplashActivity.generatedComponent()).inject((SplashScreenActivity) hiltSplashActivity);
        }
    }
}
