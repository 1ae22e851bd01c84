/*
 * Fetches the playlists for the training's sport into the playlist view model when needed, and
 * collects the paged result through PlaylistListFlow in the view model's scope.
 */
package com.jalrilia.contentdetails

import androidx.lifecycle.viewModelScope
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.playlist.PlaylistViewModel
import kotlinx.coroutines.flow.launchIn
import app.ResourcePaginated
import app.paging.ContentViewModel
import com.jalrilia.Resource
import com.jalrilia.playlist.PlaylistObject
import app.playlist.CreatePlaylistErrorState
import app.playlist.PlaylistListFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch

class PlaylistRefreshAction(
    private val viewModel: PlaylistViewModel,
    private val trainingState: TrainingState,
) : (Boolean) -> Unit {
    override fun invoke(forceReload: Boolean) {
        val currentSport = trainingState.sport
        val state = viewModel.videosPage.value
        // Playlists already loaded are only fetched again when a reload is forced
        val shouldLoad = forceReload || state.playlists !is UiState.Success<*>

        // Example: with forceReload false and playlists in any state other than UiState.Success, a
        // fetch starts; with Success and no force, nothing is fetched.
        if (shouldLoad) {
            // The page request is built from the current playlists state and forceReload, with an
            // empty map as its first argument.
            val paginated = ContentViewModel.paginate<PlaylistObject>(emptyMap(), state.playlists, forceReload)
            val videos = viewModel.repository.fetchPlaylistVideos(currentSport, paginated)
            // CreatePlaylistErrorState handles errors. The launched job is not kept, so a new call
            // starts another collection alongside any still running.
            PlaylistListFlow(videos, viewModel).catch(CreatePlaylistErrorState(viewModel)).cancellable()
                .launchIn(viewModel.viewModelScope)
        }
    }
}
