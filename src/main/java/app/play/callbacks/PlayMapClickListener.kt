/*
 * Handles a click anywhere on the training Google map by cycling its map type, ignoring the
 * clicked position.
 */
package app.play.callbacks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment

class PlayMapClickListener(
    private val owner: TrainingMapFragment,
) : GoogleMap.OnMapClickListener {

    override fun onMapClick(latLng: LatLng) {
        val map = owner.googleMap
        if (map != null) {
            // Each click switches to the next map type: satellite, terrain, hybrid, then normal.
            map.mapType = when (map.mapType) {
                // NONE joins NORMAL here, so a map without tiles goes to satellite; hybrid and any
                // unlisted type fall to normal.
                GoogleMap.MAP_TYPE_NONE, GoogleMap.MAP_TYPE_NORMAL -> GoogleMap.MAP_TYPE_SATELLITE
                GoogleMap.MAP_TYPE_SATELLITE -> GoogleMap.MAP_TYPE_TERRAIN
                GoogleMap.MAP_TYPE_TERRAIN -> GoogleMap.MAP_TYPE_HYBRID
                else -> GoogleMap.MAP_TYPE_NORMAL
            }
        }

        // Runs even when the map is null, so the view is asked to redraw after every click.
        owner.googleMapView?.invalidate()
    }
}
