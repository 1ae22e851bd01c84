/*
 * Span callback for lazy-grid items that gives every item the same fixed span whatever the scope
 * reports. For example, a spanCount of 2 makes each item cover two columns.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SizedItemBuilder(
    private val spanCount: Int
) : (LazyGridItemSpanScope) -> GridItemSpan {

    override fun invoke(spanScope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(spanCount)
    }
}
