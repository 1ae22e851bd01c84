/*
 * Handles a failed playlist load in two steps: the throwable goes to the shared logger's report,
 * then the view model is sent a failure message built from defaultErrorMessageRes.
 */
package app.playlist

import app.devicedata.ErrorMessages
import logging.AppLogger
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.playlist.PlaylistViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class PlaylistLoadErrorHandler(
    private val viewModel: PlaylistViewModel,
    private val defaultErrorMessageRes: String
) {
    suspend operator fun invoke(
        emitter: FlowCollector<PlaylistState>,
        error: Throwable
    ) {
        AppLogger.instance.report(error)

        viewModel.sendMessage(
            ErrorMessages.failure(defaultErrorMessageRes)
        )
    }
}
