/*
 * Wraps one suspending comments fetch, so a caller can run it from a coroutine with fixed
 * arguments.
 */
package comments

import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.training.user.UserObject

class LoadCommentsCoroutine(
    private val viewModel: CommentsViewModel,
    private val contentType: ContentType,
    private val page: Int,
    private val commentId: Int?,
    private val user: UserObject?,
) {
    suspend fun loadComments() {
        // commentId is forwarded as timeToSeekMs, and every call repeats the same page and
        // arguments.
        viewModel.fetchComments(
            contentType,
            page,
            true,
            timeToSeekMs = commentId,
            currentUser = user
        )
    }
}
