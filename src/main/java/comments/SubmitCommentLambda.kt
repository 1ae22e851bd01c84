/*
 * Handles an action on a comment in two steps: it updates local comment state, then logs the
 * action to the repository. The local step shows a loading message, then calls markCommentLiked on
 * either the top-level list or the root comment's reply list. The repository flow's result shows a
 * success or error message.
 */
package comments

import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import messages.loadingEvent

class SubmitCommentLambda(
    private val scope: CoroutineScope,
    private val viewModel: CommentsViewModel,
    private val contentType: ContentType,
    private val page: Int,
    private val successMessage: String,
    private val errorMessage: String,
    private val loadingMessage: String,
    private val parentId: Int?,
) : (CommentsObject) -> Unit {
    override fun invoke(comment: CommentsObject) {
        scope.launch {
            val commentId = comment.id
            val rootCommentId = comment.rootCommentId
            viewModel.showMessage(loadingEvent(loadingMessage))

            val innerState = viewModel.stateFlow

            // A null rootCommentId marks a top-level comment, so only the main list is touched. A
            // reply instead updates its root's reply count and reply list.
            if (rootCommentId == null) {
                CommentsState.markCommentLiked(innerState.value.commentsList, commentId)
            } else {
                innerState.value.updateReplyCount(rootCommentId, false)
                val replyState = innerState.value.mapListReplies[rootCommentId]
                // The reply list is changed and republished only when replies for that root are
                // already held in mapListReplies.
                if (replyState != null) {
                    CommentsState.markCommentLiked(replyState, commentId)
                    // publish the replies of the root comment, or an empty list when there are none
                    val replies = if (replyState is UiState.Success) replyState.data else null
                    viewModel.commentsState.value =
                        if (replies == null || replies.data.isEmpty()) emptyList() else replies.data
                }

            }
            // The log flow is collected in viewModelScope rather than scope, so it lives as long
            // as the ViewModel even if scope is cancelled. Emissions go to SuccessActionLambda and
            // failures to ErrorActionLambda, each with its message.
            viewModel
                .repository
                .logCommentAction(
                    type = contentType,
                    page = page,
                    commentId = commentId,
                    itemId = parentId,
                    userId = viewModel.currentUserId
                )
                .onEach(SuccessActionLambda(viewModel, successMessage))
                .catch(ErrorActionLambda(viewModel, errorMessage))
                .cancellable()
                .launchIn(viewModel.viewModelScope)
        }
    }
}
