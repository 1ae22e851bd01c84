/*
 * Reads the screen rotation as a Display rotation constant. From API 30 it uses
 * Context.getDisplay, and the result is null when no display is returned; before API 30 it goes
 * through the activity's window manager.
 */
package app.ui4;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;

public final class DisplayUtils {
    public static final Integer getDisplayRotation(Context context) {
        Integer num;
        if (Build.VERSION.SDK_INT >= 30) {
            Display display = context.getDisplay();
            num = display != null ? Integer.valueOf(display.getRotation()) : null;
        } else {
            // Older versions require the context to be an Activity, otherwise ClassCastException.
            num = Integer.valueOf(((Activity) context).getWindowManager().getDefaultDisplay().getRotation());
        }
        return num;
    }
}
