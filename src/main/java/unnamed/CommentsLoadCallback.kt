package unnamed

import com.jalrilia.comment.CommentsObject

/** Hears the answer of a [ListRequest]. */
interface CommentsLoadCallback {
    fun onCommentsLoadFailed()
    fun onCommentsLoaded(commentsObjectList: List<CommentsObject>)
}
