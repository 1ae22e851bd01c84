package mapmode

import org.osmdroid.util.BoundingBox

/**
 * Calculates the bounding box of the decoded polyline.
 */
internal class PolylineBoundsUpdater(
    private val mapFragment: MapModeFragment,
) : Runnable {
    override fun run() {
        // The box is recomputed from the whole decoded polyline and replaces the previous one.
        mapFragment.boundingBox = BoundingBox.fromGeoPoints(mapFragment.polylineDecodedOSM)
    }
}
