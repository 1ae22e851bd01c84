package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment2
import org.osmdroid.util.BoundingBox

class ComputeBoundingBox(private val owner: TrainingMapFragment2) : Runnable {
    override fun run() {
        owner.boundingBox = try {
            // Any IllegalArgumentException falls back to the box below.
            BoundingBox.fromGeoPoints(owner.polylineDecoded)
        } catch (e: IllegalArgumentException) {
            // Whole-world box when the route points do not form a valid one
            BoundingBox(
                85.05112877980658, 180.0,
                -85.05112877980658, -180.0
            )
        }
    }
}
