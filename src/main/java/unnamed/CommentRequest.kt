package unnamed

import app.core2.AdsManager
import org.apache.http.message.BasicNameValuePair

/**
 * Sends a comment ([comment]) on a timeline item, or, with [method] DELETE and [commentId] set,
 * deletes one. A finished activity's session is named by [activityId] and [sessionId], any other
 * item by its id.
 */
class CommentRequest(
    val type: Type,
    val comment: String?,
    method: AdsManager.HttpMethod,
    private val callback: CommentUpdateCallback
) : LegacyApiRequest() {

    constructor(type: Type, id: Int, comment: String?, callback: CommentUpdateCallback) :
        this(type, comment, AdsManager.HttpMethod.POST, callback) {
        activityId = id
    }

    enum class Type(val target: ListRequest.Type) {
        ACTIVITY_COMPLETED(ListRequest.Type.ACTIVITY_COMPLETED),
        VIDEO_ADDED(ListRequest.Type.VIDEO_ADDED),
        PLAYLIST_UNLOCKED(ListRequest.Type.PLAYLIST_UNLOCKED),
        VIDEO_COACHING_ADDED(ListRequest.Type.VIDEO_COACHING_ADDED)
    }

    /** The commented item: the activity, or the video or playlist. */
    var activityId: Int = 0
    var sessionId: Int = 0
    var commentId: Int = 0

    private var valid = false

    init {
        this.method = method
    }

    fun prepare() {
        val comments = type.target.commentsPath(activityId, sessionId)
        if (method == AdsManager.HttpMethod.DELETE) {
            path = "$comments/$commentId"
            params = null
        } else {
            path = comments
            params = listOf(BasicNameValuePair("body", comment.orEmpty()))
        }
    }

    /** A delete needs the comment's id, a send its text; both need the item. */
    fun validate() {
        valid = activityId > 0 &&
            if (method == AdsManager.HttpMethod.DELETE) commentId > 0 else !comment.isNullOrBlank()
    }

    fun send() {
        if (valid) execute() else callback.onCommentUpdateFailed()
    }

    override val handler: ResponseHandler = object : ResponseHandler {
        override fun onResponse(json: Any) = callback.onCommentUpdated()
        override fun onFailure(error: Throwable?) = callback.onCommentUpdateFailed()
    }
}
