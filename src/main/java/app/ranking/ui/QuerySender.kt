/*
 * On error, builds a user message from the stored query through ErrorMessages.create and shows it
 * through the view model, so the message depends only on the query.
 */
package app.ranking.ui

import com.jalrilia.ranking.RankViewModel
import app.devicedata.ErrorMessages
import kotlinx.coroutines.flow.FlowCollector

class QuerySender(
    private val viewModel: RankViewModel,
    private val query: String
) {
    suspend operator fun invoke(collector: FlowCollector<*>, error: Throwable) {
        val uiMessage = ErrorMessages.create(query)
        viewModel.showMessage(uiMessage)
    }
}
