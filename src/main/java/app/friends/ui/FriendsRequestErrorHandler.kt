package app.friends.ui

import com.jalrilia.friends.FriendsViewModel
import kotlinx.coroutines.flow.FlowCollector
import util.ErrorReporter

class FriendsRequestErrorHandler(private val viewModel: FriendsViewModel) {
    /**
     * Reports the throwable against friendsListState and emits nothing to flowCollector.
     */
    suspend operator fun invoke(flowCollector: FlowCollector<Unit>, throwable: Throwable) {
        ErrorReporter.reportError(throwable, viewModel.friendsListState)
    }
}
