/*
 * Handles failures of the count stream by passing the throwable and the view model's continueState
 * to ErrorReporter.report; CountStateCollector writes that same state on success.
 */
package app.content.actions

import app.errors.ErrorReporter
import com.jalrilia.mycontent.UserContentViewModel
import kotlinx.coroutines.flow.FlowCollector

class CountErrorHandler(
    private val viewModel: UserContentViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<Unit>,
        error: Throwable,
    ) {
        ErrorReporter.report(error, viewModel.continueState)
    }
}
