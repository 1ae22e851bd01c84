package mapmode

import android.app.Activity
import app.dto.CoordinateGps

internal class RouteResultHandler(
    private val mapFragment: MapModeFragment,
) : (CoordinateGps?) -> Unit {
    /**
     * Null coordinates are ignored. OSM updates the position marker; Google moves the camera, only
     * while a context exists.
     */
    override fun invoke(coords: CoordinateGps?) {
        if (coords != null) {
            if (mapFragment.useOsm) {
                mapFragment
                    .requireActivity()
                    .runOnUiThread(PositionMarkerUpdater(mapFragment, coords))
                return
            }
            if (mapFragment.context != null) {
                val runOnUiThread = mapFragment.context as Activity
                runOnUiThread.runOnUiThread(CameraMover(mapFragment, coords))
            }
        }
    }
}
