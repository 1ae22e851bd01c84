/*
 * Fills the "show all" grid with three items in a fixed order: the application state handler, the
 * filter section, and a content card for the category. Each item gets its span from a lambda class
 * built from page. The filter item gets the shared filter state holders, the coroutine scope and
 * the bottom sheet state.
 */
package app.showall.filter

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.ContentCards
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaContentCategory
import kotlinx.coroutines.CoroutineScope

class ShowAllContentBuilder(
    private val span: LazyGridScope,
    private val page: Int,
    private val category: JalriliaContentCategory,
    private val filtersFlow: MutableState<List<Filter>>,
    private val uiState: State<ShowAllScreenState>,
    private val filterViewModel: FilterViewModel,
    private val scope: CoroutineScope,
    private val listState: ModalBottomSheetState,
    private val selectedFiltersFlow: MutableState<List<Filter>>,
) : () -> Unit {
    override fun invoke() {
        // The order of these item calls sets the order of the items in the grid.
        span.item(
            span = GridSpanLambda(page),
        ) {
            applicationStateHandler()
        }
        span.item(
            span = ListSpanLambda(page),
        ) {
            FilterSectionItem(
                category,
                filtersFlow,
                uiState,
                filterViewModel,
                scope,
                listState,
                selectedFiltersFlow,
            )
        }
        span.item(
            span = SizedItemBuilder(page),
        ) {
            // contentType is read inside the item's content, so a change to uiState recomposes
            // this card.
            ContentCards.contentCard(uiState.value.contentType, category)
        }
    }
}
