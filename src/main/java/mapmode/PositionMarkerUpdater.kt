/*
 * Replaces the osmdroid position marker with a new one at a GPS coordinate and centers the map
 * there. mapFragment.placeholderIcon holds the current marker, so each run swaps exactly that one.
 */
package mapmode

import android.graphics.drawable.BitmapDrawable
import app.dto.CoordinateGPS
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapController
import org.osmdroid.views.overlay.Marker

/**
 * Updates position marker and map view center.
 */
internal class PositionMarkerUpdater(
    private val mapFragment: MapModeFragment,
    private val coordinate: CoordinateGPS,
) : Runnable {
    override fun run() {
        // Without both axes, the old marker and the map center stay unchanged.
        if (coordinate.latitude == null || coordinate.longitude == null) return
        val map = mapFragment.mMapViewOsm
        val overlays = map.overlays
        // Removing the previous marker first keeps only one position marker on the overlays.
        overlays.remove(mapFragment.placeholderIcon)

        val marker = Marker(map)
        marker.setPosition(GeoPoint(coordinate.latitude!!.toDouble(), coordinate.longitude!!.toDouble()))
        val drawable = BitmapDrawable(
            mapFragment.requireContext().resources,
            mapFragment.defaultIcon
        )
        marker.setIcon(drawable)
        marker.setAnchor(0.5f, 0.5f)
        mapFragment.placeholderIcon = marker
        overlays.add(marker)

        // The zoom is 19 while a refresh is pending and 15 otherwise. The center is the same
        // coordinate in both cases.
        if (mapFragment.pendingRefresh) {
            val mapController = map.controller as MapController
            mapController.animateTo(
                GeoPoint(coordinate.latitude!!.toDouble(), coordinate.longitude!!.toDouble()),
                19.0,
                0L,
            )
        } else {
            val mapController = map.controller as MapController
            mapController.animateTo(
                GeoPoint(coordinate.latitude!!.toDouble(), coordinate.longitude!!.toDouble()),
                15.0,
                0L,
            )
        }

        // Redraws the map so the swapped marker appears.
        map.invalidate()
    }
}
