package app.mapsearch

import androidx.compose.runtime.MutableState
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.training.JalriliaSport

/**
 * Called by the results map (both map views) with the corners of the visible area when the camera
 * stops: keeps them and reloads the trainings there with the current sport and filter options.
 */
internal class MapSearchRequest(
    private val distances: MutableState<List<Double>>,
    private val viewModel: MapSearchViewModel,
    private val filterViewModel: FilterViewModel,
    private val filterOptionsState: MutableState<Map<Int, List<FilterOptionState<*>>>>,
    private val sportState: MutableState<JalriliaSport>,
    private val filtersState: MutableState<List<Filter>>,
) : (List<Double>?) -> Unit {
    override fun invoke(coordinates: List<Double>?) {
        if (coordinates == null) return
        distances.value = coordinates
        val options = filterViewModel.getOptionsByFilter(filtersState.value, filterOptionsState.value)
        viewModel.onVideosCoordinatesChanged(sportState.value, coordinates, LinkedHashMap(options))
    }
}
