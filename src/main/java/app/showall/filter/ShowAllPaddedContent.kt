/*
 * Builds the show-all screen's vertical grid inside the padding it is given, with index fixed
 * columns and a shared scroll state. The grid's content comes from FilterGridBuilder, which
 * receives the same column count plus every state holder, view model and navigation value this
 * class holds. As a result, the whole grid body follows the current show-all result.
 */
package app.showall.filter

import app.compose.ComposableSection
import app.state.ApplicationState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContentCategory
import navigation.NavigationController

/**
 * gridScope is a LazyGridState, so the scroll position belongs to whoever created it and survives
 * recomposition of this grid.
 */
class ShowAllPaddedContent(
    private val index: Int,
    private val gridScope: LazyGridState,
    private val uiState: State<ShowAllState>,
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
    private val appState: State<ApplicationState>,
    private val selectedIdState: MutableState<Int?>
) : @Composable (PaddingValues) -> Unit {
    /**
     * Background is applied before padding, so the background colour also fills the padded edge.
     * Content padding adds 16 dp on the sides and bottom but none on top, and rows and columns are
     * spaced 16 dp apart. With index 2, GridCells.Fixed gives two equal columns; it requires a
     * count above zero.
     */
    @Composable
    override fun invoke(innerPadding: PaddingValues): Unit = LazyVerticalGrid(
        columns = GridCells.Fixed(index),
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(innerPadding),
        state = gridScope,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        userScrollEnabled = true,
        content = FilterGridBuilder(
            uiState,
            index,
            category,
            filtersState,
            filterViewModel,
            coroutineScope,
            gridState,
            selectedFilters,
            viewModel,
            navigator,
            offlineMode,
            query,
            appState,
            selectedIdState
        )
    )
}
