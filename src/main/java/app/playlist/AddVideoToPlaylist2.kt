/*
 * Adds one piece of content to an existing playlist and reports the outcome through the view
 * model's loading state and user messages. `addVideo` sets `videosLoading` to Loading, requests a
 * flow from the repository, and collects it. Each emitted value goes to `AddVideoCollector`, which
 * marks success. Any upstream exception goes to `AddVideoErrorHandler`, which logs, reports and
 * shows a failure message.
 */
package app.playlist

import app.devicedata.ErrorMessages
import app.errors.ErrorReporter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import com.jalrilia.UiState
import com.jalrilia.playlist.PlaylistViewModel
import com.jalrilia.training.JalriliaContent

class AddVideoToPlaylist2(
    private val viewModel: PlaylistViewModel,
    private val playlistId: Int,
    private val contentType: JalriliaContent,
    private val position: Int,
    private val successMessage: String,
    private val videoTitle: String,
) {
    /**
     * Suspends until the repository flow completes or fails; the Loading state set first stays
     * visible until one of the nested handlers replaces it.
     */
    suspend fun addVideo() {
        viewModel.videosLoading.value = UiState.Loading
        
        // The constructor's `position` is passed as the resource id, so the caller must supply the
        // id of the content to add.
        val flow = viewModel.repository.getAddVideoToPlaylist(
            playlistId = playlistId,
            type = contentType,
            resourceId = position
        )
        
        val errorHandler = AddVideoErrorHandler(viewModel, successMessage)
        
        // `catch` only intercepts exceptions from the repository flow; an exception thrown inside
        // `AddVideoCollector.emit` is not routed to the error handler and propagates out of
        // `addVideo`.
        flow.catch(errorHandler).collect(
            AddVideoCollector(viewModel, videoTitle)
        )
    }
    
    class AddVideoErrorHandler(
        private val viewModel: PlaylistViewModel,
        private val successMessage: String,
    ) : suspend (FlowCollector<Unit>, Throwable) -> Unit {
        /**
         * Emits nothing into `collector`, so after a failure the flow simply completes with no
         * success value. `videosLoading` is passed to `ErrorReporter` so it can update that state.
         */
        override suspend fun invoke(collector: FlowCollector<Unit>, error: Throwable) {
            AppLogger.error("An error occurred when trying to add the video to the playlist")
            ErrorReporter.report(error, viewModel.videosLoading)
            viewModel.showMessage(
                ErrorMessages.videoNotAdded(successMessage)
            )
        }
    }
    
    class AddVideoCollector(
        private val viewModel: PlaylistViewModel,
        private val videoTitle: String,
    ) : FlowCollector<Unit> {
        /**
         * Runs once per value the repository emits, so a flow emitting twice would show the
         * added-message twice.
         */
        override suspend fun emit(value: Unit) {
            viewModel.videosLoading.value = UiState.Success(value)
            viewModel.showMessage(
                ErrorMessages.videoAdded(videoTitle)
            )
        }
    }
}
