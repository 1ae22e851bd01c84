/*
 * Draws one comment row by index, skipping comments deleted locally, and wires the row's user,
 * like and reply callbacks to state holders owned by the caller. Like and reply actions write the
 * chosen comment into likeState or replyState, so the screen reacts through those shared states
 * rather than through return values.
 */
package comments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.ui.CommentThread
import navigation.NavigationController
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import app.ResourcePaginated

internal class CommentItemsContent(
    private val comments: ResourcePaginated<CommentsObject>,
    private val handler: NavigationController,
    private val likeState: MutableState<CommentsObject?>,
    private val replyState: MutableState<CommentsObject?>,
    private val contentType: ContentType,
    private val locality: Int,
    private val highlightId: Int?,
    private val replyFlag: MutableState<Boolean>,
    private val viewState: State<CommentsState>
) {
    @Composable
    operator fun invoke(index: Int) {
        val item = comments.data[index]
        // A locally deleted comment emits nothing, so its slot stays empty but the other rows keep
        // their indices.
        if (!item.isDeleteInLocal) {
            // Each callback is remembered and recreated only when its state key changes.
            val onUserClick = remember(handler) { CommentIndexSelect(handler) }
            val onLike = remember(likeState) { CommentLikeUpdater(likeState) }
            val onReply = remember(replyState) { CommentReplyUpdater(replyState, replyFlag) }

            CommentThread(
                item,
                onUserClick,
                onLike,
                onReply,
                contentType,
                locality,
                viewState.value,
                replyId = highlightId,
            )
        }
    }
}
