/*
 * A grid span function that gives each item maxLineSpan. Every item using it therefore fills a
 * whole line of the lazy grid.
 */
package app.playlist.form

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.internal.Lambda

object ItemMapper : Lambda<GridItemSpan>(1), (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        val convertedValue = GridItemSpan(item.maxLineSpan)
        return convertedValue
    }
}
