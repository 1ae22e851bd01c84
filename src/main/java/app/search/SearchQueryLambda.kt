/*
 * Catch-style handler whose invoke shows the search message built from the query, without logging
 * the throwable it receives.
 */
package app.search

import app.devicedata.ErrorMessages
import com.jalrilia.search.SearchViewModel
import kotlinx.coroutines.flow.FlowCollector

class SearchQueryLambda(
    private val viewModel: SearchViewModel,
    private val query: String,
) {
    suspend operator fun invoke(
        collector: FlowCollector<*>,
        throwable: Throwable
    ) {
        viewModel.showMessage(ErrorMessages.searchMessage(query))
    }
}
