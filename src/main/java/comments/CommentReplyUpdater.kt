/*
 * Stores the comment being replied to, sets its root comment id and raises the reply flag.
 */
package comments

import androidx.compose.runtime.MutableState
import com.jalrilia.comment.CommentsObject

internal class CommentReplyUpdater(
    private val commentState: MutableState<CommentsObject?>,
    private val replyState: MutableState<Boolean>
) : Function2<CommentsObject, Int?, Unit> {
    override fun invoke(comment: CommentsObject, rootId: Int?) {
        commentState.value = comment
        // This cannot be null because a non-null comment was assigned on the line above.
        commentState.value!!.rootCommentId = rootId
        replyState.value = true
    }
}
