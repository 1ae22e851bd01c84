/*
 * Error handler shaped like a flow catch block: invoke logs the throwable first, then shows a
 * search-failed message built from the query.
 */
package app.search

import app.devicedata.ErrorMessages
import logging.AppLogger
import com.jalrilia.search.SearchViewModel
import kotlinx.coroutines.flow.FlowCollector

class SearchErrorLambda(
    private val viewModel: SearchViewModel,
    private val query: String,
) {
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        AppLogger.logError(e)
        viewModel.showMessage(ErrorMessages.searchFailedMessage(query))
    }
}
