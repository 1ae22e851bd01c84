/*
 * Passes a RankTop3 failure to ErrorReporter.report, with the view model's contentMetaFlow as its
 * target.
 */
package app.contentdetails

import com.jalrilia.contentdetails.ContentDetailsViewModel

internal class RankTop3ErrorHandler(
    private val viewModel: ContentDetailsViewModel
) {
    suspend fun handle(error: Throwable) {
        app.errors.ErrorReporter.report(
            error,
            viewModel.contentMetaFlow
        )
    }
}
