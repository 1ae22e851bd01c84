package race

import com.google.android.gms.maps.model.LatLng

/** One second of a racer's ride: where it was, and how it rode there. */
class RacerPoint {
    /** Metres ridden. */
    var distance: Long = 0
    var altitude: Float = 0f
    var cadence: Int = 0
    var speed: Float = 0f
    var inSection: Boolean = false
    var position: LatLng? = null
    /** The racer's own elapsed seconds at this point. */
    var time: Long = 0
    /** Set once the point belongs to the ride as it happened (not an estimate). */
    var reached: Boolean = false
}
