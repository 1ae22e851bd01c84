package app.showall.filter

import app.Descriptor
import app.ResourcePaginated
import app.filtering.convertFilterOptionsFlowToMap
import com.jalrilia.UiState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

/**
 * Loads the videos of playlist [playlistId] into the show-all state, as [loadContent] does for a
 * category: false loads the first page (showing Loading), true the next one after the loaded
 * pages. The items are the playlist's trainings.
 */
suspend fun ShowAllViewModel.loadPlaylistContents(
    playlistId: Int,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
) {
    val resource = showAllStateFlow.value.showAllResource
    contentRepository.getPlaylistVideos(playlistId, convertFilterOptionsFlowToMap(filterOptions, resource, refresh)) { it.toTrainingState() }
        .onStart { if (!refresh) showAllState.update { it.copy(showAllResource = UiState.Loading) } }
        .catch { throwable -> showAllState.update { it.copy(showAllResource = UiState.Error(throwable)) } }
        .collect { page ->
            @Suppress("UNCHECKED_CAST")
            val descriptors = page as ResourcePaginated<out Descriptor>
            showAllState.update { it.copy(showAllResource = UiState.Success(descriptors)) }
        }
}
