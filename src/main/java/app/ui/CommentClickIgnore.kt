/*
 * A comment callback that ignores the comment it receives.
 */
package app.ui

import com.jalrilia.comment.CommentsObject

private object CommentClickIgnore : (CommentsObject) -> Unit {
    override fun invoke(value: CommentsObject) {}
}
