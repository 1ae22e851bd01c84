/*
 * Returns GridItemSpan(id) for any grid item, whatever the scope holds, so every item it sizes
 * spans id columns.
 */
package app.showall.filter

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanKeyLambda(
    private val id: Int,
) : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope) =
        GridItemSpan(
            id,
        )
}
