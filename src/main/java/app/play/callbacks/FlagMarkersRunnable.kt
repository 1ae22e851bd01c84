/*
 * Adds the start marker and then the end marker to the fragment's Google map; while googleMap is
 * null neither is added and nothing throws.
 */
package app.play.callbacks

import com.google.android.gms.maps.model.MarkerOptions
import com.jalrilia.trainingapps.helper.activity.play.TrainingMapFragment

class FlagMarkersRunnable(
    private val owner: TrainingMapFragment,
    private val startMarker: MarkerOptions,
    private val endMarker: MarkerOptions,
) : Runnable {

    override fun run() {
        owner.googleMap?.addMarker(startMarker)
        owner.googleMap?.addMarker(endMarker)
    }
}
