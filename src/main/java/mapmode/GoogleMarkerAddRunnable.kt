/*
 * Adds the prepared marker options to the fragment's Google map and stores the resulting marker as
 * the fragment's placeholder marker.
 */
package mapmode

import com.google.android.gms.maps.model.MarkerOptions

internal class GoogleMarkerAddRunnable(
    private val mapFragment: MapModeFragment,
    private val markerOptions: MarkerOptions,
) : Runnable {
    override fun run() {
        val marker = mapFragment.gmap.addMarker(markerOptions)
        mapFragment.placeholderMarker = marker
    }
}
