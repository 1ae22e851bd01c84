package unnamed

/** Hears the answer of a [CommentRequest]. */
interface CommentUpdateCallback {
    fun onCommentUpdateFailed()
    fun onCommentUpdated()
}
