/*
 * Reports a load failure for a category by showing a user message built from the category id,
 * without logging the error.
 */
package app.showall.filter

import app.devicedata.ErrorMessages
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.flow.FlowCollector

class ShowAllFetchCoroutine(
    private val viewModel: ShowAllViewModel,
    private val categoryId: String,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any>,
        error: Throwable,
    ) {
        // The message comes from loadFailure, so the error value has no effect on its text.
        val userMessage = ErrorMessages.loadFailure(categoryId)
        viewModel.showMessage(userMessage)
    }
}
