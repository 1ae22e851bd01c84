/*
 * Span callback used by ItemListSlot that gives each item a fixed width of position grid cells.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SpanSizeLambda(
    private val position: Int
) : Function1<LazyGridItemSpanScope, GridItemSpan> {

    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(position)
    }
}
