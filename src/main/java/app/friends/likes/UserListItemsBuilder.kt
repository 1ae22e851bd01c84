/*
 * Turns a paged result into LazyColumn entries: the builder is invoked with a
 * ResourcePaginated<UserObject> and adds one UserLikeItem per element of its data to the given
 * LazyListScope, routing name taps to the profile screen for that id.
 */
package app.friends.likes

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.user.UserObject
import app.ResourcePaginated
import navigation.NavigationController
import app.navigation.screens.ProfileBisScreen

class UserListItemsBuilder(
    private val lazyListScope: LazyListScope,
    private val user: UserObject?,
    private val viewModel: LikeViewModel,
    private val navigator: NavigationController
) : (ResourcePaginated<UserObject>) -> Unit {

    override fun invoke(data: ResourcePaginated<UserObject>) {
        data.data.map { item ->
            lazyListScope.item {
                // Items have no key, so they are tracked by position. A null user becomes id 0,
                // which hides the follow control only on an item whose id is 0. The tap handler is
                // remembered per item and rebuilt only when navigator changes.
                UserLikeItem(
                    user = item,
                    selectedUserId = user?.id?:0,
                    viewModel = viewModel,
                    onClickUser = remember(navigator) {
                        { id ->
                            navigator.navigateTo(ProfileBisScreen.toRoute(id))
                        }
                    })
            }
        }
    }
}
