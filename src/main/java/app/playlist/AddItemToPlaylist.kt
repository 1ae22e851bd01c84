/*
 * Adds an item to a playlist through the flow from UpdatePlaylistCoroutine and mirrors the outcome
 * in the view model. load() marks videosLoading as loading, then either logs and reports a failure
 * with the error message, or appends each emitted playlist to the loaded page and marks loading
 * done.
 */
package app.playlist

import app.ResourcePaginated
import app.devicedata.ErrorMessages
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistViewModel
import app.errors.ErrorReporter
import java.io.File
import kotlinx.coroutines.flow.catch
import logging.AppLogger

internal class AddItemToPlaylist(
    private val viewModel: PlaylistViewModel,
    private val itemId: Int,
    private val title: String,
    private val subtitle: String,
    private val coverFile: File?,
    private val thumbFile: File?,
    private val status: JalriliaContentStatus,
    private val errorMessage: String,
    private val successMessage: String,
) {

    suspend fun load() {
        // Set before the flow starts, so observers see loading until the catch or collect branch
        // replaces it.
        viewModel.videosLoading.value = UiState.Loading

        UpdatePlaylistCoroutine(
            viewModel.repository,
            coverFile,
            thumbFile,
            status,
            itemId,
            title,
            subtitle
        ).catch { e ->
            AppLogger.logger.error(e)

            // The failure is reported against videosLoading, and the page's playlists are left as
            // they were.
            ErrorReporter.report(e, viewModel.videosLoading)

            viewModel.showMessage(ErrorMessages.error(errorMessage))
        }.collect { playlist ->
            viewModel.showMessage(ErrorMessages.success(successMessage))

            // Append the returned playlist to the already loaded ones
            viewModel.videosPage.value = viewModel.videosPage.value.copy(
                playlists = UiState.Success(
                    ResourcePaginated(
                        data = (viewModel.videosPage.value.playlists as UiState.Success).data!!.data + playlist
                    )
                )
            )
            // Set last, once the page already holds the new playlist.
            viewModel.videosLoading.value = UiState.Success(Unit)
        }
    }
}
