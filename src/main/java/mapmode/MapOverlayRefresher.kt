/*
 * On each run, redraws the OSM map and walks every participant except contributors and the local
 * rider. For those with a position recorded under the given track id, it moves their existing icon
 * marker there, or asks the fragment to load their tile image when no bitmap is cached for them
 * yet.
 */
package mapmode

import app.core2.Activity2
import app.play.listeners.Contributors
import org.osmdroid.util.GeoPoint

@Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
internal class MapOverlayRefresher(
    private val mapFragment: MapModeFragment,
    private val trackId: Int,
) : Runnable {
    override fun run() {
        mapFragment.mMapViewOsm.invalidate()
        for (participant in Contributors.list) {
            val type = participant.type

            // Contributors and the local rider get no moving marker here
            if (type != Activity2.ActivityType2.CONTRIBUTOR && type != Activity2.ActivityType2.LOCAL) {
                val id = participant.id
                val positions = participant.dataByPosition
                // Participants with no position map, or no entry for this track id, are skipped.
                if (positions != null) {
                    val position = positions[trackId]
                    if (position != null) {
                        if (mapFragment.tileBitmaps.containsKey(id)) {
                            // A cached bitmap without a marker yet skips the participant rather
                            // than loading again.
                            val marker = mapFragment.tileIconMarkers[id] ?: continue
                            val latLng = position.latLng
                            marker.setPosition(GeoPoint(latLng.latitude, latLng.longitude))
                            continue
                        }
                        mapFragment.loadTileImage(participant)
                    }
                }
            }
        }
    }
}
