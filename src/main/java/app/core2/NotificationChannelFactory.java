/*
 * Builds a notification channel from an id and a user-visible name, always at IMPORTANCE_HIGH. The
 * caller must still register it with NotificationManager.
 */
package app.core2;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelFactory {
    public static final NotificationChannel createChannel(String string, String channelName) {
        return new NotificationChannel(string, channelName, NotificationManager.IMPORTANCE_HIGH);
    }
}
