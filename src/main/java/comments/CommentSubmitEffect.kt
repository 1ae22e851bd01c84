package comments

import androidx.compose.runtime.State

import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.UiState
import com.jalrilia.training.user.UserObject

/**
 * Loads the comments of the content.
 *
 * Logic:
 * - Nothing is requested while the comments are already loading
 */
suspend fun CommentSubmitEffect(
  page: Int,
  viewModel: CommentsViewModel,
  contentType: ContentType,
  commentId: Int?,
  userData: UserObject?,
  commentsState: State<CommentsState>,
) {

  // Any state other than Loading, failure included, lets a fetch go ahead. An in-flight request is
  // therefore never duplicated.
  val canSubmit = with(commentsState.value.commentsList) {
    this !is UiState.Loading
  }

  if (!canSubmit) return

  // refresh is always false for this fetch.
  viewModel.fetchComments(
    contentType = contentType,
    videoId = page,
    refresh = false,
    timeToSeekMs = commentId,
    currentUser = userData
  )
}
