/*
 * Runs one search for a content type and sport. It picks a repository flow by content and collects
 * it into filterState.searchVideos, then loads public playlists into searchPlaylists. The two
 * loads run one after the other, so playlists start only after the video flow completes or its
 * error is caught. Both loads get paging parameters from ContentViewModel.paginate, given the
 * current results and !reset.
 */
package app.search

import app.ResourcePaginated
import app.Descriptor
import app.paging.ContentViewModel
import com.jalrilia.UiState
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.search.SearchViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

class SearchRunner(
    private val viewModel: SearchViewModel,
    private val content: JalriliaContent,
    private val sport: JalriliaSport,
    private val query: String,
    private val filters: Map<Filter, List<FilterOptionState<*>>>,
    private val reset: Boolean,
) {
    suspend operator fun invoke() {
        // Current video results are read before the search starts and passed into
        // ContentViewModel.paginate: with reset (show more) the page after them, else the first.
        val filtersCopy = viewModel.filterState.value.searchVideos
        // WORKOUT and MAPMODE each have their own repository; every other content type goes to
        // videoRepository with the content passed along.
        val flow = when (content) {
            JalriliaContent.WORKOUT -> viewModel.workoutRepository.fetchWorkouts(
                sport = sport, searchText = query,
                query = ContentViewModel.paginate(filters, filtersCopy, !reset)
            )
            JalriliaContent.MAPMODE -> viewModel.mapModeRepository.searchPagingSource(
                sport = sport,
                search = query,
                pagingParams = ContentViewModel.paginate(filters, filtersCopy, !reset)
            )
            else -> viewModel.videoRepository.videoFlow(
                sport = sport, content = content, keyword = query,
                query = ContentViewModel.paginate(filters, filtersCopy, !reset)
            )
        }

        flow.onStart {
            // Loading is set only for a fresh search; when reset is true the current list stays
            // shown until the next page arrives.
            if (!reset) viewModel.filterState.update {
                it.copy(
                    content = content,
                    searchVideos = UiState.Loading
                )
            }
        }.catch { error ->
            viewModel.filterState.update {
                // A caught error puts UiState.Error in the video slot and ends this flow normally,
                // so the playlist load below still runs.
                it.copy(
                    content = content,
                    searchVideos = UiState.Error(error)
                )
            }
        }.collect { videos ->
            viewModel.filterState.update {
                // The cast lets workout, map-mode and video pages share the searchVideos slot,
                // which holds pages of Descriptor.
                it.copy(
                    content = content,
                    searchVideos = UiState.Success(videos as ResourcePaginated<out Descriptor>)
                )
            }
        }

        // Playlist state is read only here, after the video collect has returned, and is handed to
        // paginate in the same way as the video state.
        val filtersCopyPlaylist = viewModel.filterState.value.searchPlaylists
        viewModel.contentRepository.loadPublicPlaylist(
            sport = sport,
            domainContentType = content,
            equipmentEntity = null,
            searchingText = query,
            paginatedModel = ContentViewModel.paginate(filters, filtersCopyPlaylist, !reset)
        ).onStart {
            // Same rule as for videos: Loading only when reset is false.
            if (!reset) viewModel.filterState.update {
                it.copy(
                    content = content,
                    searchPlaylists = UiState.Loading
                )
            }
        }.catch { error ->
            viewModel.filterState.update {
                it.copy(
                    content = content,
                    searchPlaylists = UiState.Error(error)
                )
            }
        }.collect { playlists ->
            viewModel.filterState.update {
                it.copy(
                    content = content,
                    searchPlaylists = UiState.Success(playlists)
                )
            }
        }
    }
}
