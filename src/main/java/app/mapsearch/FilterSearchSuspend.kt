/*
 * Applies a new option-state map and reruns the video search. It stores the map into shared state,
 * hides the challenge coordinator, and merges the current filters with the stored map into options
 * grouped by filter. It then asks the map search view model to fetch videos for the current sport.
 */
package app.mapsearch

import app.compose.ChallengeCoordinator
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState

internal suspend fun FilterSearchSuspend(
    filtersMapState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    filtersMap: Map<Int, List<FilterOptionState<*>>>,
    challengeCoordinator: ChallengeCoordinator,
    mapSearchViewModel: MapSearchViewModel,
    filterViewModel: FilterViewModel,
    sportState: MutableState<JalriliaSport>,
    filtersState: MutableState<List<Filter>>
) {
    filtersMapState.value = filtersMap
    challengeCoordinator.hide()

    val sport = sportState.value
    val filters = filtersState.value
    // This reads filtersMapState.value, so it relies on the assignment at the top having run
    // first.
    val optionsByFilter = filterViewModel.getOptionsByFilter(filters, filtersMapState.value)
    // The cast throws ClassCastException if getOptionsByFilter returns a map that is not a
    // LinkedHashMap.
    mapSearchViewModel.fetchVideos(
        sport,
        optionsByFilter as LinkedHashMap<*, *>,
        true
    )
}
