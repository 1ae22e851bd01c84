/*
 * Sends a received GPS coordinate to the UI thread, updating the position marker when OSM is used
 * and otherwise posting a CameraMover. Null coordinates are ignored.
 */
package mapmode

import android.app.Activity
import app.dto.CoordinateGPS

internal class RouteResultHandler(
    private val mapFragment: MapModeFragment,
) : (CoordinateGPS?) -> Unit {
    override fun invoke(coords: CoordinateGPS?) {
        if (coords != null) {
            if (mapFragment.useOsm) {
                mapFragment
                    .requireActivity()
                    .runOnUiThread(PositionMarkerUpdater(mapFragment, coords))
                return
            }
            // Without a context the non-OSM case does nothing.
            if (mapFragment.context != null) {
                val runOnUiThread = mapFragment.context as Activity
                runOnUiThread.runOnUiThread(CameraMover(mapFragment, coords))
            }
        }
    }
}
