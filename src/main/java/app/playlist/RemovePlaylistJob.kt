package app.playlist

import app.devicedata.ErrorMessages
import app.errors.ErrorReporter
import logging.AppLogger
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Loading is set before the request and replaced by success or by the reported error.
 */
internal class RemovePlaylistJob(
    private val viewModel: PlaylistViewModel,
    private val playlistId: Int,
    private val confirmationMessageRes: String,
    private val removedMessageRes: String
) {

    suspend operator fun invoke() {
        viewModel.videosLoading.value = UiState.Loading

        // catch only handles failures from this upstream flow, not an exception thrown inside collect.
        flow<Unit> {
            AddVideoToPlaylistByIdFetcher(
                repository = viewModel.repository,
                playlistId = playlistId
            )(this::emit)
        }
            .catch { throwable ->
                AppLogger.instance.error("An error occurred when trying to remove playlist")

                ErrorReporter.report(throwable, viewModel.videosLoading)

                viewModel.sendMessage(
                    message = ErrorMessages.error(confirmationMessageRes)
                )
            }
            .collect {
                viewModel.videosLoading.value = UiState.Success(it)

                // The playlist is gone: the screen has left for the previous one, nothing reloads it.
                viewModel.sendMessage(
                    message = ErrorMessages.success(removedMessageRes)
                )
            }
    }
}
