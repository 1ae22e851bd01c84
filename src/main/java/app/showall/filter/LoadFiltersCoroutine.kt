/*
 * Resets the shared filter state to a starting map, hides the coordinator, then turns the selected
 * filters into options and requests content with them in the non-paged mode. Each call repeats
 * these steps in this order.
 */
package app.showall.filter

import androidx.compose.runtime.MutableState
import app.compose.ChallengeCoordinator
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel

class LoadFiltersCoroutine(
    private val filterState: MutableState<Map<Int, List<FilterOptionState<*>>>?>,
    private val initialFilters: Map<Int, List<FilterOptionState<*>>>,
    private val repository: ChallengeCoordinator,
    private val showAllModel: ShowAllViewModel,
    private val filterModel: FilterViewModel,
    private val tag: String,
    private val selectedFilters: MutableState<List<Filter>>
) {
    suspend operator fun invoke() {
        // Setting this first is what lets the !! read below succeed, since it replaces whatever
        // the state held, including null.
        filterState.value = initialFilters
        repository.hide()
        val value = filterModel.getOptionsByFilter(
            selectedFilters.value,
            filterState.value!!
        )
        showAllModel.fetchContent(
            filterStateMap = value as LinkedHashMap<*, *>,
            fromCall = false,
            errorOnFilterRetrieve = tag
        )
    }
}
