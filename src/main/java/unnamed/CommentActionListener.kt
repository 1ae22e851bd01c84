package unnamed

/** What a row of the comments list asks of its screen. */
interface CommentActionListener {
    fun onDeleteComment(commentId: Int)
    fun onUserProfileClick(userId: Int)
}
