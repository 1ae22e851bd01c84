package race

import multiplayer.Leaderboard
import kotlin.math.abs

/** A rider of the play screen's leaderboard: its points by elapsed second. */
class Racer {
    enum class AudioState { OFF, MUTE }

    var userId: Int = 0
    var points: HashMap<Int, RacerPoint>? = HashMap()
    var distance: Long = 0
    var altitude: Float = 0f
    /** The elapsed seconds at which the racer came into view; 0 until then. */
    var reachedTime: Int = 0
    var visible = false
    var audioState: AudioState = AudioState.OFF

    /** Metres ridden after [seconds], or the last known distance without a point there. */
    fun distanceAt(seconds: Int): Long = points?.get(seconds)?.distance ?: distance

    /** The gap in metres between this racer and my racer at [elapsedMillis]. */
    fun gapAt(elapsedMillis: Int): Long {
        val me = Leaderboard.getMyRacer() ?: return 0
        val seconds = elapsedMillis / 1000
        return abs(me.distanceAt(seconds) - distanceAt(seconds))
    }
}
