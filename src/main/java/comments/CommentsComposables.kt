/*
 * Holds composable lambdas as fixed values so callers can pass them as content slots: one draws
 * nothing, one draws a placeholder inside a lazy list item, one a comments content card, one a
 * placeholder list.
 */
package comments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.CommentPlaceholder
import app.ui.CommentPlaceholderList
import app.ui.ContentCards
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContentCategory

object CommentsComposables {

    val emptyContent: @Composable () -> Unit = {
    }

    val itemContent: @Composable LazyItemScope.() -> Unit = {
        CommentPlaceholder()
    }

    val categoryContent: @Composable () -> Unit = {
        ContentCards.contentCard(ContentType.ACTIVITY_COMPLETED, JalriliaContentCategory.COMMENTS)
    }

    val headerContent: @Composable () -> Unit = {
        CommentPlaceholderList()
    }
}
