/*
 * A span lambda that makes a lazy-grid item fill its row by returning maxLineSpan.
 */
package app.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object ValueToLongMapper : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(
        scope.maxLineSpan
    )
}
