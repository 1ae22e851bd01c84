/*
 * Gives a grid item a span of id columns and ignores the span scope. For example, id 3 makes the
 * item three columns wide.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemOffsetKeyLambda(
    private val id: Int,
) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope) =
        GridItemSpan(
            id,
        )
}
