/*
 * Fills a lazy list from a paginated user state. It hands an action to each of the state's
 * onEmpty, onSuccess and onLoading helpers, and the latter two actions add items to the same
 * LazyListScope. It then appends an item with the request button, bound to onRetry, whenever
 * hasMore reports more pages.
 */
package app.friends.ui

import com.jalrilia.onEmpty
import com.jalrilia.onSuccess
import com.jalrilia.onLoading
import com.jalrilia.hasMore
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import kotlinx.coroutines.CoroutineScope

class FriendsLazyColumnContent(
    private val friendsState: UiState<ResourcePaginated<UserObject>>,
    private val state: State<Boolean>,
    private val currentUser: UserObject?,
    private val viewModel: LikeViewModel,
    private val listener: NavigationController,
    private val coroutineScope: CoroutineScope,
    private val onRetry: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val emptyAction = EmptyAction
        friendsState.onEmpty(emptyAction)

        val successAction = UserListItemsBuilder(scope, currentUser, viewModel, listener)
        friendsState.onSuccess(successAction)

        val loadingAction = EmptyStateBuilder(scope)
        // Reads the current Boolean from state and passes it alongside the loading action.
        friendsState.onLoading(state.value, loadingAction)

        if (friendsState.hasMore()) {
            scope.item {
                ActionItemContent(coroutineScope, onRetry)
            }
        }
    }
}
