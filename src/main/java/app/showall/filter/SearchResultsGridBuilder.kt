/*
 * Lays out a successful page of results: a full-row status item, a filter header, one cell per
 * loaded result, and a footer while more results exist than are loaded. Spans come from the column
 * count. Each result cell is drawn by ContentItemsRenderer with the navigation, offline, query,
 * access and selection values passed in here.
 */
package app.showall.filter

import app.compose.ComposableSection
import app.Descriptor
import app.ResourcePaginated
import app.state.ApplicationState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

class SearchResultsGridBuilder(
    private val gridScope: LazyGridScope,
    private val index: Int,
    private val category: JalriliaContentCategory,
    private val filtersState: MutableState<List<Filter>>,
    private val searchState: State<ShowAllState>,
    private val filterViewModel: FilterViewModel,
    private val coroutineScope: CoroutineScope,
    private val gridState: ComposableSection,
    private val selectedFilters: MutableState<List<Filter>>,
    private val navigator: NavigationController,
    private val offlineMode: Boolean,
    private val viewModel: ShowAllViewModel,
    private val query: String,
    private val uiState: State<ApplicationState>,
    private val selectedIdState: MutableState<Int?>
) : (ResourcePaginated<out Descriptor>) -> Unit {
    override fun invoke(searchVideosState: ResourcePaginated<out Descriptor>) {
        // The status item comes first; its span is derived from the column count and its content
        // from the paginated result.
        gridScope.item(
            span = ShowAllScreenStateHolder(index),
            content = ShowAllContentRoute(searchVideosState)
        )
        // The filter header is added second, ahead of the result cells, so it shows above them.
        gridScope.item(
            span = ShowAllItemsLambda(index),
            content = ShowAllFilterHeader(
                category,
                filtersState,
                searchState,
                filterViewModel,
                coroutineScope,
                gridState,
                selectedFilters
            )
        )
        // Найденные элементы:
        val searchVideoItems = searchVideosState.results
        // count equals results.size, so every index the renderer receives is a valid position in
        // that list.
        gridScope.items(
            count = searchVideoItems.size,
            itemContent = ContentItemsRenderer(
                searchVideosState,
                navigator,
                category,
                offlineMode,
                viewModel,
                query,
                uiState,
                selectedIdState
            )
        )
        // Full-width footer while not all results are loaded yet
        if (searchVideosState.totalCount > searchVideoItems.size) {
            // For example, a totalCount of 45 with 20 loaded adds the footer, and once all 45 are
            // loaded it is dropped; SpacerItemProvider spans every column.
            gridScope.item(
                span = SpacerItemProvider(index),
                content = ShowAllSingletons.footerContent
            )
        }
    }
}
