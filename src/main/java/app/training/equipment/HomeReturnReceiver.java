/*
 * Broadcast receiver that restores the home screen through its host whenever any broadcast reaches
 * it.
 */
package app.training.equipment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class HomeReturnReceiver extends BroadcastReceiver {
    public final HomeScreenRestorer host;

    public HomeReturnReceiver(HomeScreenRestorer host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The broadcast's own context and intent are ignored, so host.context must already be set
        // before the first broadcast arrives.
        host.restoreHomeScreen(host.context);
    }
}
