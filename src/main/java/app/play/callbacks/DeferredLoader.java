/*
 * Runnable that moves a map marker to an activity data point's latLng when run, and does nothing
 * if either the marker or the data is null.
 */
package app.play.callbacks;

import app.core2.ActivityData;
import com.google.android.gms.maps.model.Marker;

public final class DeferredLoader implements Runnable {
    public final ActivityData request;
    public final Marker listener;

    public DeferredLoader(Marker listener, ActivityData request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void run() {
        Marker listener = this.listener;
        if (listener != null) {
            ActivityData request = this.request;
            if (request != null) {
                listener.setPosition(request.latLng);
            }
        }
    }
}
