package app.play.callbacks;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/** The ghost markers' click: closes the marker's info window and leaves the tap unhandled. */
public final class ActionHandler implements Marker.OnMarkerClickListener {
    @Override
    public final boolean onMarkerClick(Marker marker, MapView mapView) {
        marker.closeInfoWindow();

        return false;
    }
}
