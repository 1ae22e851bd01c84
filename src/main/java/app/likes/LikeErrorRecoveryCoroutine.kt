package app.likes

import Xh.g_2
import Y.m0_2
import app.devicedata.ErrorMessages
import app.logging.AppLogger
import com.jalrilia.like.LikeViewModel

/**
 * Handles a failure of the like flow: toggles the like state, logs the error and shows an error message.
 */
class LikeErrorRecoveryCoroutine(
    private val likedState: m0_2<Boolean>,
    private val countState: m0_2<Int>,
    private val viewModel: LikeViewModel
) {
    suspend operator fun invoke(scope: g_2<Any?>, ex: Throwable) {
        // Flips liked state and count in one call so they stay in step; runs before the error is
        // logged and shown.
        LikeButton.toggleLike(likedState,  countState)
        AppLogger.logger.logError(ex)
        viewModel.showError(ErrorMessages.messageFor(viewModel.errorMessageResId))
    }
}
