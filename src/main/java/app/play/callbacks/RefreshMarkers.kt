/*
 * Runnable that first drops every marker queued in pendingIds from the map, the marker map and the
 * bitmap cache, then redraws. It then moves or creates a ghost marker for each other activity that
 * has a position for the current user.
 */
package app.play.callbacks

import app.core2.Activity2
import app.play.listeners.Contributors
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
import org.osmdroid.util.GeoPoint

class RefreshMarkers(
    private val owner: TrainingMapFragment2,
    private val currentUserId: Int
) : Runnable {
    override fun run() {
        // Drop the markers queued for removal
        owner.pendingIds.let { pending ->
            for (id in pending) {
                owner.osmMap.overlays.remove(owner.markers[id])
                owner.markers.remove(id)
                owner.bitmapCache.remove(id)
            }
            // Cleared only after the loop, so the set is not changed while it is being iterated.
            pending.clear()
        }
        owner.osmMap.invalidate()

        // Contributor and local activities get no ghost marker here.
        Contributors.activities.forEach { activity ->
            if (activity.type == Activity2.ActivityType2.CONTRIBUTOR || activity.type == Activity2.ActivityType2.LOCAL) return@forEach
            
            val activityId = activity.id
            // Activities without dataByPosition, or without an entry for currentUserId, are
            // skipped.
            val coordinate = activity.dataByPosition?.get(currentUserId) ?: return@forEach
            
            // A bitmap cache entry is taken to mean the marker was built, so only its position
            // moves; if markers lacks the ID, the null-aware call does nothing.
            if (owner.bitmapCache.containsKey(activityId)) {
                owner.markers[activityId]?.position = coordinate.latLng.let { GeoPoint(it.latitude, it.longitude) }
            } else {
                owner.loadGhostMarker(activity)
            }
        }
    }
}
