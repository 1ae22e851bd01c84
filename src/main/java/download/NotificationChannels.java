package download;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Creates notification channels for downloads.
 */
public final class NotificationChannels {

    /**
     * Creates a NotificationChannel for download notifications.
     * @param channelName The user-visible name of the channel.
     * @return The created NotificationChannel.
     */
    public static NotificationChannel createDownloadChannel(String channelName) {
        // IMPORTANCE_MIN keeps these notifications silent and out of the status bar. The channel
        // id is fixed. Requires API 26.
        return new NotificationChannel(
                "download_channel",
                channelName,
                NotificationManager.IMPORTANCE_MIN
        );
    }
}
