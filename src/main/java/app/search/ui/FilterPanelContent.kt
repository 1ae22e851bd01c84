/*
 * When invoked, adds up to three full-width items to a lazy grid, in this order: a
 * ConfidentialitySettings header for contentType, a filter list, and a CategoryContentCard.
 */
package app.search.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.res.stringResource
import app.ui.CategoryContentCard
import app.ui.profile.ConfidentialitySettings
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter

class FilterPanelContent(
    val layoutScope: LazyGridScope,
    val filters: List<Filter>,
    val contentType: ContentType,
    val countOf: (Filter) -> Int,
    val onFiltersChanged: (List<Filter>) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Using maxLineSpan makes each item stretch across the whole row.
        layoutScope.item(span = { GridItemSpan(maxLineSpan) }) {
            ConfidentialitySettings(
                selectedContentType = contentType
            )
        }
        // The filter list item is added only when the list is non-empty. countOf and
        // onFiltersChanged are passed through unchanged.
        if (filters.isNotEmpty()) {
            layoutScope.item(span = { GridItemSpan(maxLineSpan) }) {
                FilterListItem(
                    contentType = contentType,
                    filters = filters,
                    getDirtyCount = countOf,
                    onFiltersChange = onFiltersChanged
                )(this)
            }
        }
        layoutScope.item(span = { GridItemSpan(maxLineSpan) }) {
            CategoryContentCard(
                contentType,
                title = stringResource(2132019168)
            )
        }
    }
}
