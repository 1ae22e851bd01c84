/*
 * Runnable that adds the given marker to the owner fragment's osmdroid map overlays when run,
 * without redrawing.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
import org.osmdroid.views.overlay.Marker

class AddGhostMarker(private val owner: TrainingMapFragment2, private val marker: Marker) : Runnable {
    override fun run() {
        owner.osmMap.overlays.add(marker)
    }
}
