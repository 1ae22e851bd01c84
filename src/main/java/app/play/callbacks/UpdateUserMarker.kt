/*
 * Runnable that, for the USER role only, replaces the owner's user marker with a new one at the
 * given coordinate. The marker is centered on the point, drawn from the owner's user bitmap, and
 * its coordinate is stored as lastCoordinate.
 */
package app.play.callbacks

import android.graphics.drawable.BitmapDrawable
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.trainingapps.helper.activity.play.MapFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
import org.osmdroid.views.overlay.Marker
import org.osmdroid.util.GeoPoint

class UpdateUserMarker2(
    private val owner: TrainingMapFragment2,
    private val type: MapFragment.UserRole,
    private val coordinate: Coordinate
) : Runnable {
    override fun run() {
        owner.osmMap.overlays.apply {
            if (type == MapFragment.UserRole.USER) {
                // The old marker is removed before the reference is replaced, so repeated updates
                // leave one user marker on the map.
                remove(owner.userMarker)
                owner.userMarker = Marker(owner.osmMap).apply {
                    this.position = GeoPoint(coordinate.lat.toDouble(), coordinate.lng.toDouble())
                    icon = BitmapDrawable(owner.requireContext().resources, owner.userBitmap)
                    setAnchor(0.5f, 0.5f)
                    @Suppress("UNCHECKED_CAST")
                    relatedObject = owner.markerStyle
                }
                add(owner.userMarker)
                owner.lastCoordinate = coordinate
            }
        }
        // The map is redrawn for every role, even when nothing changed.
        owner.osmMap.invalidate()
    }
}
