/*
 * Adds the caller-built start and end flag markers to the fragment's Google map, start first. Each
 * run adds a new pair.
 */
package mapmode

import com.google.android.gms.maps.model.MarkerOptions

/**
 * Adds flag markers with options.
 */
internal class FlagMarkersAdder(
    private val mapFragment: MapModeFragment,
    private val markerOptionsFlagStart: MarkerOptions,
    private val markerOptionsFlagEnd: MarkerOptions,
) : Runnable {
    override fun run() {
        val map = mapFragment.gmap
        map.addMarker(markerOptionsFlagStart)
        map.addMarker(markerOptionsFlagEnd)
    }
}
