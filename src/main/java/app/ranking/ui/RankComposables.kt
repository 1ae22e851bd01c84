/*
 * Holds four lazy-list item slots for ranking content: the loading and empty slots both draw a
 * CommentPlaceholder, and the scenic and error slots both draw a RANKING content card.
 */
package app.ranking.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalrilia.ContentType
import app.ui.CommentPlaceholder
import app.ui.ContentCards

object RankComposables {
    /**
     * Each slot is a composable with a LazyItemScope receiver, so it can serve directly as a lazy
     * list item body.
     */
    val rankItemLoading: @Composable LazyItemScope.() -> Unit = { CommentPlaceholder() }
    val rankItemScenic: @Composable LazyItemScope.() -> Unit = { ContentCards.contentCard(contentType = ContentType.RANKING) }
    val rankItemEmpty: @Composable LazyItemScope.() -> Unit = { CommentPlaceholder() }
    val rankItemError: @Composable LazyItemScope.() -> Unit = { ContentCards.contentCard(contentType = ContentType.RANKING) }
}
