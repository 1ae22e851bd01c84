/*
 * Appends one search result section to a lazy grid: a title with the total count, an optional
 * filter row, one cell per loaded entry, and a show-more button while more results exist. Every
 * call adds new items to the captured scope, so the section shows up once for each time it is
 * invoked while building the grid.
 */
package app.search.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.dp
import app.ResourcePaginated
import app.filter.ui.FilterLazyRow
import app.ui.SectionTitle
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter

class FilterResultLambda(
    private val scope: LazyGridScope,
    private val filters: List<Filter>,
    private val contentType: ContentType,
    private val filterOrder: (Filter) -> Int,
    private val onFiltersChanged: (List<Filter>) -> Unit,
    private val itemContent: @Composable (ResourcePaginated<*>, Int) -> Unit,
    private val onClick: () -> Unit
) : (ResourcePaginated<*>) -> Unit {
    override fun invoke(result: ResourcePaginated<*>) {
        // Label with the total number of results
        scope.item(span = ItemKeyLambda) {
            SectionTitle(
                title = countLabel(contentType, result.totalItems),
                contentPadding = PaddingValues(0.dp),
            )
        }


        // Filter options in scrollable LazyRow
        if (filters.isNotEmpty()) {
            scope.item(span = ItemKeyLambdaAlt) {
                // The filter row gets filterOrder as its count source, and the list from each
                // filter click goes to onFiltersChanged unchanged.
                FilterLazyRow(
                    edgePadding = 16,
                    activeContent = contentType,
                    filters = filters,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    getDirtyCountFor = filterOrder,
                    onFilterClick = { onFiltersChanged(it) }
                )
            }
        }

        // Results
        val items = result.data

        // Cells are created by count only, so itemContent must find its entry itself through the
        // result and index it is given.
        scope.items(items.size) { index ->
            itemContent(result, index)
        }

        // Show more button while not all results are loaded
        if (result.totalItems > items.size) {
            // Example: totalItems 45 with 20 loaded entries shows the button, while 20 of 20 hides
            // it.
            scope.item(span = ItemKeyLambdaAlt2) {
                val visibleState = rememberSaveable(init = InitialStateLambda)
                MoreButton(result.data, visibleState) {
                    visibleState.value = false
                    onClick()
                }
            }
        }
    }
}
