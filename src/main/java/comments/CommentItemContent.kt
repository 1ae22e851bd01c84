package comments

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.CommentItem
import navigation.NavigationController
import com.jalrilia.comment.CommentsObject

// Composable content rendering a single comment item.
internal class CommentItemContent(
    private val handler: NavigationController
) {

    @Composable
    operator fun invoke(comment: CommentsObject) {
        // Remembered user-click callback, recreated when the navigation controller changes.
        val onUserClick = remember(handler) { CommentHandlerSelect(handler) }
        // The like, index and ignore actions are no-ops, so this item reacts only to user
        // clicks.
        CommentItem(
            comment,
            onUserClick,
            CommentNoOp.noOpComment,
            IndexNoOp.noOpIndex,
            CommentIgnore.ignoreComment,
        )
    }
}
