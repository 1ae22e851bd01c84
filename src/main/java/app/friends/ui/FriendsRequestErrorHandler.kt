/*
 * Forwards a thrown error and the view model's friendsListState to ErrorReporter; it is shaped to
 * match a flow error callback that takes a collector and a throwable.
 */
package app.friends.ui

import com.jalrilia.friends.FriendsViewModel
import kotlinx.coroutines.flow.FlowCollector
import app.errors.ErrorReporter

class FriendsRequestErrorHandler(private val viewModel: FriendsViewModel) {
    suspend operator fun invoke(flowCollector: FlowCollector<Unit>, throwable: Throwable) {
        ErrorReporter.report(throwable, viewModel.friendsListState)
    }
}
