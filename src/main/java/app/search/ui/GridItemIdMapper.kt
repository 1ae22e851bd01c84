package app.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Makes the item span the whole row
object GridItemIdMapper : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Spans all columns, whatever the number of columns on screen.
     */
    override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)
}
