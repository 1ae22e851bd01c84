/*
 * Removes one video from a playlist as a one-shot flow whose body runs AddVideoToPlaylistFetcher
 * and emits what it produces. On failure, catch logs, hands the throwable and videosLoading to
 * ErrorReporter, then sends an error message. On success, videosLoading becomes Success, the
 * playlist is loaded again by id and a success message follows.
 */
package app.playlist

import app.devicedata.ErrorMessages
import app.errors.ErrorReporter
import logging.AppLogger
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class RemoveVideoFromPlaylistJob(
    private val viewModel: PlaylistViewModel,
    private val playlistId: Int,
    private val videoId: Int,
    private val confirmationMessageRes: String,
    private val removedMessageRes: String
) {

    suspend operator fun invoke() {
        // Set before the flow starts, so the UI is in a loading state for the whole call.
        viewModel.videosLoading.value = UiState.Loading

        flow<Unit> {
            AddVideoToPlaylistFetcher(
                repository = viewModel.repository,
                playlistId = playlistId,
                videoId = videoId
            )(this::emit)
        }
            .catch { throwable ->
                AppLogger.instance.error("An error occurred when trying to remove the video to the playlist")

                ErrorReporter.report(
                    throwable = throwable,
                    uiState = viewModel.videosLoading
                )

                viewModel.sendMessage(
                    message = ErrorMessages.error(confirmationMessageRes)
                )
            }
            .collect {
                viewModel.videosLoading.value = UiState.Success(it)

                // Runs after the Success state is set, so the refreshed playlist follows the
                // finished removal.
                viewModel.loadPlaylist(
                    playlistToDisplay = null,
                    playlistId = playlistId
                )

                viewModel.sendMessage(
                    message = ErrorMessages.success(removedMessageRes)
                )
            }
    }
}
