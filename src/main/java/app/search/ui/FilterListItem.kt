/*
 * Wraps a horizontal filter row as grid item content, so a lazy grid can place it as one item.
 * Invoking it draws FilterLazyRow with 16 edge padding and 16dp side padding. It marks the given
 * content type as active, takes each filter's count from getDirtyCount, and passes each clicked
 * filter list straight to onFiltersChange.
 */
package app.search.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.filter.ui.FilterLazyRow
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter

class FilterListItem(
    private val contentType: ContentType,
    private val filters: List<Filter>,
    private val getDirtyCount: (Filter) -> Int,
    private val onFiltersChange: (filters: List<Filter>) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override operator fun invoke(scope: LazyGridItemScope) {
        FilterLazyRow(
            edgePadding = 16,
            activeContent = contentType,
            filters = filters,
            contentPadding = PaddingValues(horizontal = 16.dp),
            getDirtyCountFor = getDirtyCount,
            onFilterClick = { onFiltersChange(it) }
        )
    }
}
