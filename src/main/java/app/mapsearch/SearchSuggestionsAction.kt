/*
 * Loads training videos around the view model's coordinates for one sport. It marks refreshState
 * Loading, optionally resets trainings to Loading, and builds pagination from the filters and the
 * current trainings. It then collects the repository flow: each training state becomes trainings
 * Success and sets refreshState to Success(true). A failure sets trainings to Error and leaves
 * refreshState unchanged.
 */
package app.mapsearch

import app.paging.ContentViewModel
import com.jalrilia.UiState
import com.jalrilia.compose.screens.mapSearch.MapSearchViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

internal class SearchSuggestionsAction(
    private val viewModel: MapSearchViewModel,
    private val refreshFirst: Boolean,
    private val sport: JalriliaSport,
    private val filters: Map<Filter, List<FilterOptionState<*>>>,
    private val useFilters: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.refreshState.update { UiState.Loading }
        if (refreshFirst) {
            viewModel.trainings.update { UiState.Loading }
        }
        val coordinates = viewModel.coordinates
        // Reads trainings after the optional Loading reset, so with refreshFirst it sees
        // Loading.
        val paginated = ContentViewModel.buildPaginated(filters, viewModel.trainings.value, useFilters)
        val coordinateFlow = viewModel.videoRepository.loadCoordinateVideos(
            viewModel.maxResults,
            paginated,
            sport,
            coordinates,
        ) { it.toTrainingState() }
        // catch only handles exceptions from the loading and mapping upstream; anything thrown
        // inside the collect block still propagates to the caller.
        coordinateFlow.catch { throwable ->
            viewModel.trainings.emit(UiState.Error(throwable))
        }.collect { trainingState ->
            viewModel.trainings.emit(UiState.Success(trainingState))
            viewModel.refreshState.update { UiState.Success(true) }
        }
    }
}
