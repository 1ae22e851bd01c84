/*
 * Wraps a comment-selection callback as a one-argument function: each call first points the view
 * model at the held comments state, then reports the chosen comment along with the held comment's
 * id.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel

class CommentSelectLambda(
        val viewModel: CommentsViewModel,
        val commentsState: MutableState<List<CommentsObject>>,
        val onCommentSelected: (CommentsObject, Int) -> Unit, val comment: CommentsObject
        ): Function1<CommentsObject, Unit> {
            override fun invoke(it: CommentsObject) {
                viewModel.commentsState = commentsState
                onCommentSelected(it, comment.id)
            }
        }
