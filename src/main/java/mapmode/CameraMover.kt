/*
 * Moves the Google map placeholder marker to a GPS coordinate and, while the fragment has a
 * pending refresh, snaps the camera onto that coordinate.
 */
package mapmode

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import app.dto.CoordinateGPS
import com.google.android.gms.maps.CameraUpdateFactory
import timber.log.Timber

/**
 * Moves camera and marker to latest coordinate.
 */
internal class CameraMover(
    private val mapFragment: MapModeFragment,
    private val coordinate: CoordinateGPS,
) : Runnable {
    override fun run() {
        // The marker moves only if both axes are non-null. A null placeholderMarker also skips the
        // move.
        if (coordinate.latitude != null && coordinate.longitude != null) {
            mapFragment.placeholderMarker?.position =
                LatLng(coordinate.latitude!!.toDouble(), coordinate.longitude!!.toDouble())
        }
        if (mapFragment.pendingRefresh) {
            try {
                val latLng = LatLng(coordinate.latitude!!.toDouble(), coordinate.longitude!!.toDouble())
                // The camera targets the coordinate with zoom 19, tilt 50 and bearing 60, in the
                // order CameraPosition takes them.
                val position = CameraPosition(latLng, 19f, 50f, 60f)
                mapFragment.gmap.moveCamera(CameraUpdateFactory.newCameraPosition(position))
            } catch (e: Exception) {
                val logger = Timber.Forest
                logger.tag("ALEXMAP")
                logger.w("impossible to move camera - map not properly initialized yet")
            }
        }
    }
}
