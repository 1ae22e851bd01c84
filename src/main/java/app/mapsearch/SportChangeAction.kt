/*
 * Switches the map search to another sport. It stores the sport in the screen's sport state and in
 * the application state, then refetches videos with options grouped from the current filters and
 * option map. Last, it reshows the bottom sheet with its current content and type.
 */
package app.mapsearch

import app.paging.BottomSheetViewModel.BottomSheetUiState
import app.paging.FilterVisibility
import app.state.ApplicationState
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Applies the selected sport, reloads the videos with the current filters
 * and hides the filters in the bottom sheet.
 */
internal suspend fun SportChangeAction(
    sport: JalriliaSport,
    mapSearchViewModel: MapSearchViewModel,
    filterViewModel: FilterViewModel,
    filtersMapState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    sportState: MutableState<JalriliaSport>,
    resultsState: State<ApplicationState>,
    filtersState: MutableState<List<Filter>>,
    searchArgsState: State<BottomSheetUiState>
) {
    sportState.value = sport
    // resultsState is a read-only State, but the ApplicationState it holds is changed in place
    // here.
    resultsState.value.environmentSport = sport

    val filters = filtersState.value
    val filtersMap = filtersMapState.value
    val optionsByFilter = filterViewModel.getOptionsByFilter(filters, filtersMap)

    // Both sport holders are already updated before this fetch. The cast throws ClassCastException
    // if getOptionsByFilter returns a map that is not a LinkedHashMap.
    mapSearchViewModel.fetchVideos(
        sport,
        optionsByFilter as LinkedHashMap<*, *>,
        true
    )
    // Content and type come from the current bottom sheet UI state, so only the filter visibility
    // changes.
    mapSearchViewModel.showBottomSheet(
        searchArgsState.value.bottomSheetContent,
        searchArgsState.value.bottomSheetType,
        FilterVisibility.HIDE
    )
}
