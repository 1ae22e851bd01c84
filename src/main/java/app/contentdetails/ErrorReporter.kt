package app.contentdetails

import com.jalrilia.contentdetails.ContentDetailsViewModel

/** Hands an upstream flow error over to the ViewModel's UI state. */
class ErrorReporter(val viewModel: ContentDetailsViewModel) {
    /**
     * Passes the error and trainingStateFlow to the shared paging reporter.
     */
    suspend operator fun invoke(error: Throwable) {
        app.errors.ErrorReporter.report(error, viewModel.trainingStateFlow)
    }
}
