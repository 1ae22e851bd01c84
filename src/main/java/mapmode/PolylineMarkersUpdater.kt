package mapmode

import androidx.core.content.res.ResourcesCompat
import org.osmdroid.views.overlay.Marker

/**
 * Adds start and end markers for polyline.
 */
internal class PolylineMarkersUpdater(
    private val mapFragment: MapModeFragment,
) : Runnable {
    override fun run() {
        val map = mapFragment.mMapViewOsm
        val overlays = map.overlays

        val startMarker = Marker(map)
        // The start marker sits on the first decoded point, so an empty polyline throws here.
        startMarker.setPosition(mapFragment.polylineDecodedOSM[0])
        startMarker.setAnchor(0f, 0.5f)
        // start flag drawable
        startMarker.setIcon(ResourcesCompat.getDrawable(map.resources, 2131232132, null))
        // Each run appends both flags without removing flags added earlier.
        overlays.add(startMarker)

        val endMarker = Marker(map)
        // The end marker sits on the last decoded point.
        endMarker.setPosition(mapFragment.polylineDecodedOSM[mapFragment.polylineDecodedOSM.lastIndex])
        endMarker.setAnchor(0f, 0.5f)
        // finish flag drawable
        endMarker.setIcon(ResourcesCompat.getDrawable(map.resources, 2131232131, null))
        overlays.add(endMarker)
    }
}
