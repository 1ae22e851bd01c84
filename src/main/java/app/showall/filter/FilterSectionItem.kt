package app.showall.filter

import F.A_2
import O.C1_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.filter.ui.FilterLazyRow
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaContentCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FilterSectionItem(
    val category: JalriliaContentCategory,
    val filtersState: MutableState<List<Filter>>,
    val contentState: State<ShowAllUiState>,
    val viewModel: FilterViewModel,
    val scope: CoroutineScope,
    val controller: C1_2,
    val appliedFilters: MutableState<List<Filter>>
) : Function3<A_2, Composer, Int, Unit> {

    @Composable
    override fun invoke(itemScope: A_2, composer: Composer, changed: Int) {
        // Nothing is composed when the category has no filters or the filter list is still empty.
        if (category.hasFilters) {
            if (filtersState.value.isNotEmpty()) {
                FilterLazyRow(
                    maxVisibleItems = 16,
                    contentType = contentState.value.contentType,
                    myFilters = filtersState.value,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    onFilterClick = FilterClickHandler(viewModel)
                ) { newFilters ->
                    scope.launch {
                        // If d() returns true, c() runs and newFilters is dropped without being
                        // stored in appliedFilters.
                        if (controller.d()) {
                            controller.c()
                        } else {
                            // appliedFilters is set before e() is called, so the new list is
                            // already in place when e() runs.
                            appliedFilters.value = newFilters
                            controller.e()
                        }
                    }
                }
            }
        }
    }
}
