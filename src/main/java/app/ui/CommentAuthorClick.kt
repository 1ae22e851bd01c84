/*
 * Reports a tap on a comment as its author's id; when the comment has no user, the tap reports
 * nothing.
 */
package app.ui

import com.jalrilia.comment.CommentsObject

private class CommentAuthorClick(val comment: CommentsObject, val onUserClick: (Int?) -> Unit) : () -> kotlin.Unit {
    override operator fun invoke() {
        comment.user?.let { onUserClick(it.id) }
    }
}
