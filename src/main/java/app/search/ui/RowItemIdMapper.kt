package app.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Makes the item span the whole row
object RowItemIdMapper : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Same full-row span as the other mappers in this package.
     */
    override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)
}
