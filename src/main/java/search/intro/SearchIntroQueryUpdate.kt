/*
 * Handles a Throwable from a List<String> flow by showing a message built from the query and then
 * calling fetchIntroItems. The exception itself is not read, and nothing is emitted.
 */
package search.intro

import app.devicedata.ErrorMessages
import com.jalrilia.search.intro.SearchIntroScreenViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class SearchIntroQueryUpdate(
    private val viewModel: SearchIntroScreenViewModel,
    private val query: String,
) {
    suspend operator fun FlowCollector<List<String>>.invoke(exception: Throwable) {
        val queryMsg = ErrorMessages.queryMessage(query)
        viewModel.showMessage(queryMsg)
        viewModel.fetchIntroItems()
    }
}
