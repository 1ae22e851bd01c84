/*
 * Forwards a marker click to the caller with the training item bound at construction, redraws the
 * stored map view, and returns true so the click counts as handled.
 */
package training.map

import com.jalrilia.common.ui.TrainingState
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class MarkerClickListener(
    private val onMarkerClicked: (TrainingState) -> Unit,
    private val video: TrainingState,
    private val mapView: MapView
) : Marker.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker, mapView: MapView?): Boolean {
        onMarkerClicked(video)
        this.mapView.invalidate()
        return true
    }
}
