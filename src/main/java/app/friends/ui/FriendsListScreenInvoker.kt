/*
 * Composable entry point for the user list page. It adds no state or layout of its own and passes
 * the paginated state, current user, like view model, navigation controller, Boolean state,
 * coroutine scope and retry callback straight through to UserListPage.
 */
package app.friends.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import kotlinx.coroutines.CoroutineScope

@Composable
fun FriendsListScreenInvoker(
    friendsState: UiState<ResourcePaginated<UserObject>>,
    currentUser: UserObject?,
    viewModel: LikeViewModel,
    listener: NavigationController,
    state: State<Boolean>,
    coroutineScope: CoroutineScope,
    onRetry: () -> Unit
) {
    UserListPage(
        friendsState,
        currentUser,
        viewModel,
        listener,
        state,
        coroutineScope,
        onRetry
    )
}
