/*
 * Applies one map update chosen by coordinatesUpdate, as the existing comment describes. The 0
 * branch casts the owner to TrainingMapFragment and the payload to Coordinate, moves the user
 * marker, and moves the camera only when the map is ready and the camera is not locked. The other
 * branch casts them to MapModeFragment and Marker instead, so a mismatched payload throws
 * ClassCastException.
 */
package app.play.callbacks

import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment
import mapmode.MapModeFragment
import org.osmdroid.views.overlay.Marker
import logging.AppLogger

class CameraOrOverlayRunnable(
    private val owner: Fragment,
    private val payload: Any,
    private val coordinatesUpdate: Int,
) : Runnable {

    override fun run() {
        // 0 follows the coordinate on the Google map; any other value adds a marker to the OSM map.
        if (coordinatesUpdate == 0) {
            val fragment = owner as TrainingMapFragment
            val coordinate = payload as Coordinate
            fragment.userMarker?.setPosition(coordinate.toLatLng())
            if (fragment.isMapReady && !fragment.isCameraLocked) {
                try {
                    // Arguments are target, zoom 19, tilt 50 degrees and bearing 60 degrees, in
                    // CameraPosition's constructor order.
                    val position = CameraPosition(coordinate.toLatLng(), 19f, 50f, 60f)
                    fragment.googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
                } catch (e: java.lang.Exception) {
                    AppLogger.logger.warn(e, "impossible to move camera - map not properly initialized yet")
                }
            }
        } else {
            val osmFragment = owner as MapModeFragment
            val marker = payload as Marker
            osmFragment.mMapViewOsm.overlays.add(marker)
        }
    }
}
