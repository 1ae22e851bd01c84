/*
 * Creates a playlist through the repository and appends the created playlist to the page of
 * playlists already held by the view model. `createAndAdd` sets `videosLoading` to Loading and
 * collects the repository flow. `CreatePlaylistCollector` rebuilds the playlist list for each
 * emitted `PlaylistObject`. `CreatePlaylistErrorHandler` logs and reports upstream failures.
 */
package app.playlist

import app.ResourcePaginated
import app.errors.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistViewModel
import com.jalrilia.training.JalriliaContent
import java.io.File

/**
 * Creates a new playlist and then adds a video to it.
 * 
 * The created playlist is appended to the currently loaded playlists.
 */
class CreatePlaylistAndAddVideo(
    private val viewModel: PlaylistViewModel,
    private val position: Int,
    private val title: String,
    private val description: String,
    private val contentMode: JalriliaContent,
    private val imageFile: File,
    private val bannerFile: File,
    private val status: JalriliaContentStatus,
) {
    suspend fun createAndAdd() {
        viewModel.videosLoading.value = UiState.Loading
        
        // `position` is forwarded as the `id` argument, and both image files are sent along with
        // the text fields and status.
        val flow = viewModel.repository.createPlaylist(
            status = status,
            imageFile = imageFile,
            bannerFile = bannerFile,
            mode = contentMode,
            id = position,
            title = title,
            description = description,
        )
        
        val errorHandler = CreatePlaylistErrorHandler(viewModel)
        
        // Only failures of the create request reach the error handler; an exception thrown while
        // appending in the collector escapes `createAndAdd`.
        flow.catch(errorHandler).collect(
            CreatePlaylistCollector(viewModel)
        )
    }
    
    class CreatePlaylistErrorHandler(
        private val viewModel: PlaylistViewModel,
    ) : suspend (FlowCollector<PlaylistObject>, Throwable) -> Unit {
        /**
         * Unlike the add-video handler, this shows no user message; it logs the exception with its
         * stack and lets `ErrorReporter` update `videosLoading`.
         */
        override suspend fun invoke(collector: FlowCollector<PlaylistObject>, error: Throwable) {
            AppLogger.exception(error, "An error occurred when trying to create the playlist and add the video to the playlist")
            ErrorReporter.report(error, viewModel.videosLoading)
        }
    }
    
    class CreatePlaylistCollector(
        private val viewModel: PlaylistViewModel,
    ) : FlowCollector<PlaylistObject> {
        /**
         * Requires `videosPage.playlists` to already hold a successful result with non-null data;
         * otherwise the cast or `!!` throws. For example, if three playlists are loaded, the new
         * page holds four, with the created one last.
         */
        override suspend fun emit(playlist: PlaylistObject) {
            AppLogger.info("********** Playlist created successfully ***************")
            @Suppress("UNCHECKED_CAST")
            val currentPlaylistsList = (
                viewModel.videosPage.value.playlists
                    as Resource.Success<ResourcePaginated<PlaylistObject>>
            ).data!!.data
            // Builds a new list instead of mutating the old one, so the state holder receives a
            // distinct value.
            val list = currentPlaylistsList + playlist
            // The new page is built from only the combined list, so any other fields the previous
            // `ResourcePaginated` carried take the constructor's defaults. The rest of
            // `videosPage` is kept by `copy`.
            viewModel.videosPage.value = viewModel.videosPage.value.copy(
                playlists = UiState.Success(ResourcePaginated(data = list))
            )
            // Set after the list update, so observers see the appended playlist by the time
            // loading reports success.
            viewModel.videosLoading.value = UiState.Success(Unit)
        }
    }
}
