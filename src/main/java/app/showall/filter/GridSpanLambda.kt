/*
 * Grid span callback that returns a fixed span of position cells for every item, ignoring the span
 * scope.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class GridSpanLambda(
    private val position: Int
) : Function1<LazyGridItemSpanScope, GridItemSpan> {

    override fun invoke(p1: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(position)
    }
}
