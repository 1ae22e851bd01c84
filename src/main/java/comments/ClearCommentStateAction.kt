/*
 * Returns a callback that resets the given comment state to null.
 */
package comments

import androidx.compose.runtime.MutableState

import com.jalrilia.comment.CommentsObject

fun clearCommentStateAction(commentState: MutableState<CommentsObject?>): () -> Unit = {
  commentState.value = null
}
