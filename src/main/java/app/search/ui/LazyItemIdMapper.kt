package app.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Makes the item span the whole row
object LazyItemIdMapper : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * maxLineSpan is the current column count, so the item fills every column.
     */
    override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)
}
