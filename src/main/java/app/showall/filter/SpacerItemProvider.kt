/*
 * A span lambda that gives a grid item index columns; when it is given the grid's column count, as
 * for the search footer, the item fills a whole row.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SpacerItemProvider(private val index: Int) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(index)
    }
}
