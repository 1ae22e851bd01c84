package unnamed

import com.google.gson.Gson
import com.jalrilia.comment.CommentsObject
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads one page ([page], from 1) of the comments on a timeline item: a finished activity's
 * session ([id] the activity, [sessionId] its session), a video, a coaching video or a playlist.
 */
class ListRequest(
    val type: Type,
    val page: Int,
    val id: Int,
    val sessionId: Int,
    private val callback: CommentsLoadCallback
) : LegacyApiRequest() {

    constructor(type: Type, page: Int, id: Int, callback: CommentsLoadCallback) : this(type, page, id, 0, callback)

    /** The kinds of items that take comments, with the API path of an item's comments. */
    enum class Type {
        ACTIVITY_COMPLETED, VIDEO_ADDED, PLAYLIST_UNLOCKED, VIDEO_COACHING_ADDED;

        fun commentsPath(id: Int, sessionId: Int): String = when (this) {
            ACTIVITY_COMPLETED -> "activities/$id/sessions/$sessionId/comments"
            VIDEO_ADDED -> "videos/$id/comments"
            VIDEO_COACHING_ADDED -> "videos/coaching/$id/comments"
            PLAYLIST_UNLOCKED -> "playlists/$id/comments"
        }
    }

    private var valid = false

    fun prepare() {
        path = type.commentsPath(id, sessionId)
        params = listOf(BasicNameValuePair("page", page.toString()))
    }

    /** An item without an id has no comments to load. */
    fun validate() {
        valid = id > 0
    }

    fun send() {
        if (valid) execute() else callback.onCommentsLoadFailed()
    }

    override val handler: ResponseHandler = object : ResponseHandler {
        override fun onResponse(json: Any) {
            val data = json as? JSONArray
            if (data == null) {
                callback.onCommentsLoadFailed()
                return
            }
            val gson = Gson()
            callback.onCommentsLoaded(List(data.length()) { gson.fromJson(data.getJSONObject(it).toString(), CommentsObject::class.java) })
        }

        override fun onFailure(error: Throwable?) = callback.onCommentsLoadFailed()
    }
}
