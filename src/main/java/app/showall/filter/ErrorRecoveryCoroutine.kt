/*
 * Handles a failed flow by logging the error and then showing the user a message for the given
 * category id.
 */
package app.showall.filter

import app.devicedata.ErrorMessages
import logging.AppLogger
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.flow.FlowCollector

class ErrorRecoveryCoroutine(
    private val viewModel: ShowAllViewModel,
    private val categoryId: String,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any>,
        error: Throwable,
    ) {
        // Logging comes first, so the failure is recorded even if building or showing the message
        // throws.
        AppLogger.logger.log(error)
        val userMessage =
            ErrorMessages.errorFor(categoryId)
        viewModel.showMessage(userMessage)
    }
}
