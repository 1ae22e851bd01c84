/*
 * Turns each list from the source into a Success state stored in the view model's
 * friendsListState. It then emits Unit downstream so collectors learn the update happened.
 */
package app.friends.ui

import com.jalrilia.UiState
import com.jalrilia.friends.FriendsViewModel
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector

class FriendsRequestCollector(
    private val downstream: FlowCollector<Unit>,
    private val viewModel: FriendsViewModel
) : FlowCollector<List<UserObject>> {
    override suspend fun emit(value: List<UserObject>) {
        val state = UiState.Success(value)
        viewModel.friendsListState.value = state
        downstream.emit(Unit)
    }
}
