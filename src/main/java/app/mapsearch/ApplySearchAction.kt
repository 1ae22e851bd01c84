/*
 * Click action that reads the current sport, chosen filters and selected option values from shared
 * states. It turns them into filter options through FilterViewModel, then asks MapSearchViewModel
 * to fetch videos with them.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaSport

internal class ApplySearchAction(
    private val viewModel: MapSearchViewModel,
    private val filterViewModel: FilterViewModel,
    private val filterOptionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val sportState: MutableState<JalriliaSport>,
    private val filtersState: MutableState<List<Filter>>,
) : () -> Unit {
    override fun invoke(): Unit {
        val sport = sportState.value
        val selectedFilters = filtersState.value
        val selectedOptions = filterOptionsState.value

        val filterOptions =
            filterViewModel.getOptionsByFilter(
                filter = selectedFilters,
                selectedValuesFilter = selectedOptions
            )

        // The result is copied into a LinkedHashMap, which keeps the source map's iteration order.
        viewModel.fetchVideos(sport, LinkedHashMap(filterOptions))
    }
}
