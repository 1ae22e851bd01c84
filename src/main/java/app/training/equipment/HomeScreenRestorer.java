/*
 * Returns the device to its home screen in a fixed sequence of four steps. It resets display
 * overscan with a shell command and broadcasts a request to turn off the top tab bar's dynamic
 * mode. It then shows the top bar overlay panel, sized from dimension resources, and starts the
 * home page activity. The receiver and context fields are there for HomeReturnReceiver, which
 * calls restoreHomeScreen with the stored context.
 */
package app.training.equipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import app.R;

import com.technogym.android.overlay.OverlayDataRequest;

import overlay.OverlayManager;
import shell.ShellCommands;

public final class HomeScreenRestorer {
    public BroadcastReceiver receiver;
    public Context context;

    public final void restoreHomeScreen(Context context) {
        ShellCommands.run("wm overscan 0,0,0,0");

        Intent intent = new Intent("top_tab_bar_request_enable_dinamic_mode");
        intent.putExtra("extra_enable_dinamic_mode", false);
        context.sendBroadcast(intent);

        // Height and horizontal padding in pixels become the rectangle (0,0)-(l,t), so with a
        // padding of 40 and a height of 60 the bar spans x 0..40 and y 0..60.
        int t = context.getResources().getDimensionPixelSize(R.dimen.barTabBarHeight);
        int l = context.getResources().getDimensionPixelSize(R.dimen.barModalHorPadding);
        Rect barPosition = new Rect(0,0, l, t);

        // The request is first reset to empty defaults and then given its real values; where a
        // field is assigned twice, the later value is the one sent.
        OverlayDataRequest request = new OverlayDataRequest();
        request.packageName = "";
        request.className = "";
        request.bounds = null;
        request.flags = 0;
        request.extras = new Bundle();
        request.enabled = false;
        request.type = 0;
        request.panelId = "SYSTEM_PANEL_TOPBAR";
        request.packageName = "com.technogym.android.systemoverlay";
        request.className = "com.technogym.android.systemoverlay.components.TopBar.TopBar";
        request.bounds = barPosition;
        request.flags = 0;
        Bundle b = new Bundle();
        // The overlay extras repeat the dynamic-mode-off flag that was already broadcast above, so
        // the top bar receives it both ways.
        b.putBoolean("extra_enable_dinamic_mode", false);
        request.extras = b;
        OverlayManager.show(context, request);

        Intent homeIntent = new Intent("com.technogym.android.unity.homepage.SHOW");
        // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-activity context.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(homeIntent);
    }
}
