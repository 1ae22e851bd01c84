/*
 * Flow error handler that ignores the collector and passes the thrown error to ErrorReporter along
 * with the view model's content state.
 */
package app.contentdetails

import app.errors.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.contentdetails.ContentDetailsViewModel

class ErrorToStateLambda(
    private val viewModel: ContentDetailsViewModel,
) : suspend (FlowCollector<Unit>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Unit>, error: Throwable) {
        ErrorReporter.report(error, viewModel.contentFlow)
    }

}
