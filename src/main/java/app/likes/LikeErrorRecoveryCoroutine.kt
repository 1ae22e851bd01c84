package app.likes

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import app.devicedata.ErrorMessages
import logging.AppLogger
import com.jalrilia.like.LikeViewModel

/**
 * Handles a failure of the like flow: toggles the like state, logs the error and shows an error message.
 */
class LikeErrorRecoveryCoroutine(
    private val likedState: MutableState<Boolean>,
    private val countState: MutableState<Int>,
    private val viewModel: LikeViewModel
) {
    suspend operator fun invoke(scope: FlowCollector<Any?>, ex: Throwable) {
        // Flips liked state and count in one call so they stay in step; runs before the error is
        // logged and shown.
        toggleLike(likedState,  countState)
        AppLogger.logger.logError(ex)
        viewModel.showMessage(ErrorMessages.messageFor(viewModel.errorMessageId))
    }
}
