/*
 * Span function that stretches a grid item across the whole line; FooterLambda uses it.
 */
package app.playlist.form

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

object ItemTypeLambda : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(it: LazyGridItemSpanScope) = GridItemSpan(it.maxLineSpan)
}
