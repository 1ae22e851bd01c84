/*
 * Draws a row of filter chips as one lazy-grid item and connects chip changes to a modal bottom
 * sheet. Nothing is drawn unless the category has filters and filtersState holds at least one
 * filter. Each change from the row launches a coroutine in scope. That coroutine either closes an
 * open sheet, or stores the new list in appliedFilters and opens the sheet. appliedFilters is
 * state held by the caller, so the sheet's content is expected to read the list from there.
 */
package app.showall.filter

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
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
    val contentState: State<ShowAllScreenState>,
    val viewModel: FilterViewModel,
    val scope: CoroutineScope,
    val controller: ModalBottomSheetState,
    val appliedFilters: MutableState<List<Filter>>
) : @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyGridItemScope) {
        if (category.hasFilters) {
            if (filtersState.value.isNotEmpty()) {
                // The dirty count for each filter comes from a FilterToggleLambda built on
                // viewModel. The change callback runs in scope because show() and hide() suspend
                // while the sheet animates.
                FilterLazyRow(
                    edgePadding = 16,
                    activeContent = contentState.value.contentType,
                    filters = filtersState.value,
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    getDirtyCountFor = FilterToggleLambda(viewModel)
                ) { newFilters ->
                    scope.launch {
                        // If the sheet is shown, it is hidden and newFilters is dropped without
                        // being stored in appliedFilters.
                        if (controller.isVisible) {
                            // hide() suspends until the sheet has closed, and the coroutine then
                            // ends without reading newFilters.
                            controller.hide()
                        } else {
                            // appliedFilters is set before show() is called, so the new list is
                            // already in place when the sheet shows.
                            appliedFilters.value = newFilters
                            controller.show()
                        }
                    }
                }
            }
        }
    }
}
