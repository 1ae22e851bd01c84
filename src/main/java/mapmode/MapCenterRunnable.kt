/*
 * Zooms the OSM map view so the fragment's bounding box fits, animating the move.
 */
package mapmode

internal class MapCenterRunnable(
    private val mapFragment: MapModeFragment,
) : Runnable {
    override fun run() {
        val osmMapView = mapFragment.mMapViewOsm
        val boundingBox = mapFragment.boundingBox

        // Animated, with a 160 px border
        osmMapView.zoomToBoundingBox(boundingBox, true, 160)
    }
}
