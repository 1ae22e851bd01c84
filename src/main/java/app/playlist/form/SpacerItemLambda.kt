/*
 * Span function that stretches the closing spacer item across the whole grid line.
 */
package app.playlist.form

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object SpacerItemLambda : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(it: LazyGridItemSpanScope) = GridItemSpan(it.maxLineSpan)
}
