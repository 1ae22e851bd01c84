package mapmode

import android.graphics.drawable.BitmapDrawable
import app.dto.CoordinateGps
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapController
import wi.e_2

/**
 * Updates position marker and map view center.
 */
internal class PositionMarkerUpdater(
    private val mapFragment: MapModeFragment,
    private val coordinate: CoordinateGps,
) : Runnable {
    override fun run() {
        val map = mapFragment.mMapViewOsm
        val overlays = map.overlays
        // The previous position marker is removed first, so only one stays, then placeholderIcon
        // is pointed at the new one.
        overlays.remove(mapFragment.placeholderIcon)

        val marker = e_2(map)
        // A null latitude or longitude throws here, after the old marker has already been removed.
        marker.i(GeoPoint(coordinate.latitude!!.toDouble(), coordinate.longitude!!.toDouble()))
        val drawable = BitmapDrawable(
            mapFragment.requireContext().resources,
            mapFragment.defaultIcon
        )
        marker.h(drawable)
        marker.f = 0.5f
        marker.g = 0.5f
        mapFragment.placeholderIcon = marker
        overlays.add(marker)

        // With pendingRefresh set the view centres at zoom 19, otherwise at zoom 15.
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

        // The map is redrawn so the swapped marker shows.
        map.invalidate()
    }
}
