/*
 * A grid span function that returns GridItemSpan(maxLineSpan), so any item using it takes the full
 * width of its grid line.
 */
package app.playlist.form

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.jvm.internal.Lambda

object ItemMapperAlt : Lambda<GridItemSpan>(1), (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        val convertedValue = GridItemSpan(item.maxLineSpan)
        return convertedValue
    }
}
