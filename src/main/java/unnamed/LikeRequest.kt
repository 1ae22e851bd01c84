package unnamed

import app.core2.AdsManager
import feed.FeedType
import org.json.JSONObject

/**
 * Likes ([liked] true) or unlikes a timeline item: a finished activity (the like is on the
 * activity; [sessionId] names the session shown), a video, a coaching video or a playlist.
 * [position] is handed back to [callback].
 */
class LikeRequest(
    val type: FeedType,
    val liked: Boolean,
    val position: Int,
    private val callback: LikeCallback,
    val id: Int,
    val sessionId: Int = 0
) : LegacyApiRequest() {

    private var valid = false

    /** Only the kinds of items that take likes, with an id, are sent. */
    fun validate() {
        valid = id > 0 && likesPath() != null
    }

    fun prepare() {
        path = likesPath().orEmpty()
        method = if (liked) AdsManager.HttpMethod.POST else AdsManager.HttpMethod.DELETE
    }

    fun send() {
        if (valid) execute() else callback.onLikeFailed(position)
    }

    private fun likesPath(): String? = when (type) {
        FeedType.ACTIVITY_SESSION_COMPLETED -> "activities/$id/likes"
        FeedType.VIDEO_ADDED -> "videos/$id/likes"
        FeedType.VIDEO_COACHING_ADDED -> "videos/coaching/$id/likes"
        FeedType.PLAYLIST_UNLOCKED -> "playlists/$id/likes"
        else -> null
    }

    override val handler: ResponseHandler = object : ResponseHandler {
        /** The server's count, when the answer gives one, replaces the screen's own. */
        override fun onResponse(json: Any) {
            val data = (json as? JSONObject)?.optJSONObject("data") ?: return
            if (data.has("likes_count")) callback.onLikesCountChanged(position, data.optInt("likes_count"))
        }

        override fun onFailure(error: Throwable?) = callback.onLikeFailed(position)
    }
}
