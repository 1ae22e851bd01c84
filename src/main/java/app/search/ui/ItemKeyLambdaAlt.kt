/*
 * Uses the same full-line span rule as ItemKeyLambda, as a separate object used for the filter row
 * item.
 */
package app.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object ItemKeyLambdaAlt : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(value: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(value.maxLineSpan)
    }
}
