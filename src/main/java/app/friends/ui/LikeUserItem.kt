/*
 * Shows one user through UserLikeItem, passing the viewer's id and a navigation action remembered
 * per listener.
 */
package app.friends.ui

import app.friends.likes.UserLikeItem
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun LikeUserItem(
    user: UserObject,
    userObject: UserObject?,
    viewModel: LikeViewModel,
    listener: NavigationController
) {
    // When no current user is given, this id is null and 0 is passed to UserLikeItem instead.
    val currentUserId = userObject?.id
    val navigateAction = remember(listener) { NavigateToUserAction(listener) }
    UserLikeItem(
        user,
        currentUserId ?: 0,
        viewModel,
        navigateAction
    )
}
