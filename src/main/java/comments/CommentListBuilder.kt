/*
 * Fills a lazy list with a header row, one keyed row per loaded comment, and an optional footer.
 */
package comments

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.ContentType
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import app.ResourcePaginated
import navigation.NavigationController

internal class CommentListBuilder(
    private val comments: ResourcePaginated<CommentsObject>,
    private val footerFlag: MutableState<Boolean>,
    private val viewModel: CommentsViewModel,
    private val viewState: State<CommentsState>,
    private val handler: NavigationController,
    private val likeState: MutableState<CommentsObject?>,
    private val replyState: MutableState<CommentsObject?>,
    private val contentType: ContentType,
    private val locality: Int,
    private val highlightId: Int?,
    private val replyFlag: MutableState<Boolean>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // The header is always added first, ahead of the comment rows.
        scope.item { CommentHeaderItem(viewModel, viewState, handler)() }

        // The row count is comments.data.size when the list is built, and keys come from comment
        // ids, so rows keep their state when comments change position.
        scope.items(
            count = comments.data.size,
            key = CommentIdAt(comments),
        ) { index ->
            CommentItemsContent(
                comments, handler, likeState, replyState,
                contentType, locality, highlightId, replyFlag, viewState
            )(index)
        }

        // footerFlag is read while the list content is built, so changing it adds or removes the
        // footer the next time the content is built.
        if (footerFlag.value) {
            val footerBlock = CommentsComposables.itemContent
            scope.item(
                key = null,
                contentType = null,
                content = footerBlock
            )
        }
    }
}
