package unnamed

/** Loads the intervals of coaching video [videoId]; [prepare] sets the path, [callback] reads the answer. */
class CoachingIntervalsRequest(val listener: CoachingIntervalsListener, val videoId: String) : LegacyApiRequest() {
    var callback: CoachingIntervalsCallback? = null
    override val handler: ResponseHandler? get() = callback

    fun prepare() {
        path = "videos/coaching/$videoId/intervals"
    }
}
