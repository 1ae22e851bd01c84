/*
 * Shows the comment input only when the view state holds a user, and wires submit to a factory
 * built from the sheet's parameters and dismiss to clearCommentStateAction. The input, the submit
 * factory and the dismiss action all receive the same commentsState, so they share one current
 * comment.
 */
package comments

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.ui.CommentInput
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope

class CommentsSheet(private val viewState: State<CommentsState>, private val commentsState: MutableState<CommentsObject?>,
                    private val viewModel: CommentsViewModel, private val contentType: ContentType, private val index: Int,
                    private val title:String, private val subtitle:String, private val footer: String, private val selectedId: Int?,
                    private val user: UserObject?, private val actions: CoroutineScope, private val callbacks: LazyListState):
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Nothing is drawn while the view state has no user, and the user parameter passed to the
        // submit factory is separate from this currentUser.
        viewState.value.user?.let { currentUser ->
            val onSubmit = SubmitCommentActionFactory(viewModel, contentType, index, commentsState, title, subtitle, footer, selectedId, user, actions, callbacks)

            // Remembered dismiss callback, recreated when the comment state changes.
            val onDismiss = remember(commentsState) { clearCommentStateAction(commentsState) }
            CommentInput(currentUser, commentsState, onSubmit, onDismiss)
        }
    }
}
