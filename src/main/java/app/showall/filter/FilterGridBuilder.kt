/*
 * Fills the filter grid from the current show-all result. It reads uiState.value.result and hands
 * it four builders, one each for loading, empty, error and success. Each builder gets the grid
 * receiver and the column count, so it can add its own items with matching spans. The other values
 * are passed through: filter state and scope go to the empty and success builders, and the
 * navigation, offline, query, application state and selection values go to the success builder.
 */
package app.showall.filter

import app.compose.ComposableSection
import app.state.ApplicationState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import com.jalrilia.UiResult
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

/**
 * index is the grid's column count; ShowAllPaddedContent passes the same value to GridCells.Fixed.
 */
class FilterGridBuilder(
    private val uiState: State<ShowAllState>,
    private val index: Int,
    private val category: JalriliaContentCategory,
    private val filtersState: MutableState<List<Filter>>,
    private val filterViewModel: FilterViewModel,
    private val coroutineScope: CoroutineScope,
    private val gridState: ComposableSection,
    private val selectedFilters: MutableState<List<Filter>>,
    private val viewModel: ShowAllViewModel,
    private val navigator: NavigationController,
    private val offlineMode: Boolean,
    private val query: String,
    private val uiState2: State<ApplicationState>,
    private val selectedIdState: MutableState<Int?>
) : (LazyGridScope) -> Unit {
    override fun invoke(receiver: LazyGridScope) {
        // One grid section per state of the current result
        with(UiResult) {
            uiState.value.result.onLoading(PlaceholderGridBuilder(receiver, index))

            uiState.value.result.onEmpty(
                ShowAllContentBuilder(
                    receiver,
                    index,
                    category,
                    filtersState,
                    uiState,
                    filterViewModel,
                    coroutineScope,
                    gridState,
                    selectedFilters
                )
            )

            uiState.value.result.onError(
                ShowAllErrorLambda(
                    receiver,
                    index,
                    viewModel
                )
            )

            // The success builder gets both state holders: uiState feeds the filter header, and
            // uiState2 supplies the access rules each result cell reads.
            uiState.value.result.onSuccess(
                SearchResultsGridBuilder(
                    receiver,
                    index,
                    category,
                    filtersState,
                    uiState,
                    filterViewModel,
                    coroutineScope,
                    gridState,
                    selectedFilters,
                    navigator,
                    offlineMode,
                    viewModel,
                    query,
                    uiState2,
                    selectedIdState
                )
            )
        }
    }
}
