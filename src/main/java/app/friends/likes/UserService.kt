package app.friends.likes

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ResourcePaginated
import com.jalrilia.Resource
import com.jalrilia.UiState
import com.jalrilia.like.LikeViewModel
import com.jalrilia.onSuccess
import com.jalrilia.training.user.UserObject
import navigation.NavigationController

/**
 * The rows of the who-liked list: the users of the loaded pages, then a loading row while
 * [selectedUserId] says a further page is on its way.
 */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.UserService(
    selectedUserId: MutableState<Boolean>,
    data: State<Resource<*>>,
    user: UserObject?,
    viewModel: LikeViewModel,
    navigator: NavigationController,
) {
    (data.value as UiState<ResourcePaginated<UserObject>>).onSuccess(UserListItemsBuilder(this, user, viewModel, navigator))
    if (selectedUserId.value) {
        item { CircularProgressIndicator() }
    }
}
