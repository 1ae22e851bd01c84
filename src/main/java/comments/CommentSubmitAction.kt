/*
 * A callable object that posts a typed message as a comment through CommentsViewModel, taking a
 * root comment id from the shared comment state. After submitting, it animates the list back to
 * the top only when that state is null.
 */
package comments

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.training.user.UserObject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitCommentActionFactory(
  private val viewModel: CommentsViewModel,
  private val contentType: ContentType,
  private val page: Int,
  private val commentState: MutableState<CommentsObject?>,
  private val postMessage: String,
  private val answerMessage: String,
  private val commentsTitle: String,
  private val replyId: Int?,
  private val userData: UserObject?,
  private val coroutineScope: CoroutineScope,
  private val scrollState: LazyListState
) : (String) -> Unit {
  /**
   * postMessage, answerMessage and commentsTitle become the success, error and loading messages,
   * and replyId goes to lastMin.
   */
  override fun invoke(message: String) {
    // A null state gives a null root id.
    val rootId = commentState.value?.rootCommentId
    viewModel.submitComment(
      body = message,
      rootCommentId = rootId,
      contentType = contentType,
      page = page,
      successMessage = postMessage,
      errorMessage = answerMessage,
      loadingMessage = commentsTitle,
      lastMin = replyId,
      userData = userData,
    )

    // Scroll back to the top when the comment is not a reply
    if (commentState.value == null) {
      coroutineScope.launch {
        ListScrollEffect(scrollState)
      }
    }
  }
}
