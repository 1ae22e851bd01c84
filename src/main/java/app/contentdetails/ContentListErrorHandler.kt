/*
 * Passes a content-list failure to ErrorReporter.report, with the view model's videosFlow as its
 * target.
 */
package app.contentdetails

import com.jalrilia.contentdetails.ContentDetailsViewModel

internal class ContentListErrorHandler(
    private val viewModel: ContentDetailsViewModel
) {
    suspend fun handle(error: Throwable) {
        app.errors.ErrorReporter.report(
            error,
            viewModel.videosFlow
        )
    }
}
