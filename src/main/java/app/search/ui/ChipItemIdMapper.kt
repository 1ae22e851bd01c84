package app.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Makes the item span the whole row
object ChipItemIdMapper : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Returns maxLineSpan, so the item always takes a whole row.
     */
    override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)
}
