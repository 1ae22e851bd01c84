package app.core2;

import androidx.core.app.NotificationCompat;

/**
 * Pairs a notification being built with the MessagingService that posts it once its image is
 * loaded. Marker adds no methods.
 */
public final class ListenerAdapter implements AppUtils.Marker {
    public final NotificationCompat.Builder builder;
    public final MessagingService owner;

    public ListenerAdapter(NotificationCompat.Builder builder, MessagingService owner) {
        this.builder = builder;
        this.owner = owner;
    }
}
