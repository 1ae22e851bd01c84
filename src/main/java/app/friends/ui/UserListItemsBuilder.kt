/*
 * The success action for the user list. Each user in the page's data becomes its own lazy list
 * item, rendered by LikeUserItem with the shared current user, like view model and navigation
 * controller.
 */
package app.friends.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.ResourcePaginated
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.user.UserObject
import navigation.NavigationController

class UserListItemsBuilder(
    private val scope: LazyListScope,
    private val currentUser: UserObject?,
    private val viewModel: LikeViewModel,
    private val listener: NavigationController
) : (ResourcePaginated<UserObject>) -> Unit {
    override fun invoke(data: ResourcePaginated<UserObject>) {
        data.data.map { item ->
            scope.item {
                LikeUserItem(item, currentUser, viewModel, listener)
            }
        }
    }
}
