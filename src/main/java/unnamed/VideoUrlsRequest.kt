package unnamed

/**
 * Loads the stream URLs of video [videoId]: a coaching video's ([type] "coaching") or a scenic
 * one's. [prepare] sets the path; [callback] reads the answer.
 */
class VideoUrlsRequest(val videoId: Int, val listener: VideoUrlsListener, val type: String) : LegacyApiRequest() {
    var callback: VideoUrlsCallback? = null
    override val handler: ResponseHandler? get() = callback

    fun prepare() {
        path = if (type == "coaching") "videos/coaching/$videoId/urls" else "videos/$videoId/urls"
    }
}
