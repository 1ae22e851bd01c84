/*
 * Fills a lazy list: a search field, then a section driven by the likes state, an empty item, then
 * rows driven by the users state. Each state is passed to the UiState handlers onSuccess, onState
 * or onLoading, onEmpty and onError. The builder is itself a function of LazyListScope, so it can
 * stand wherever a list content lambda is expected. Items appear in the order invoke adds them.
 */
package app.friends.likes

import com.jalrilia.onEmpty
import com.jalrilia.onSuccess
import com.jalrilia.onLoading
import com.jalrilia.onError
import androidx.compose.foundation.lazy.LazyListScope
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.friends.FriendsViewModel
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.user.UserObject
import navigation.NavigationController
import app.ui.ErrorState
import ui.contentCard
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Keeps State references, not snapshot values, so each invoke reads the current likes and users
 * results through value.
 */
class FriendsLazyListBuilder (
    private val textState: MutableState<String>,
    private val likesState: State<UiState<List<UserObject>>>,
    private val user: UserObject,
    private val likeViewModel: LikeViewModel,
    private val callback: NavigationController,
    private val friendsViewModel: FriendsViewModel,
    private val usersState: State<UiState<List<UserObject>>>
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            SearchField(textState)
        }

        // The section objects get listScope as documentRef, so the items they add go into the same
        // list, between the search field and the user rows.
        likesState.value.onSuccess(
            UserListSection(
                documentRef = listScope,
                user = user,
                likeViewModel = likeViewModel,
                callback = callback
            )
        )

        likesState.value.onState(UiState.Loading, EmptyStateSection(documentRef = listScope))

        likesState.value.onEmpty(ProfileSection(documentRef = listScope, textState = textState))

        likesState.value.onError(ErrorSection(documentRef = listScope, friendsViewModel = friendsViewModel))

        listScope.item {
        }

        // Each user in a successful result gets its own item, added by the listScope.item call
        // inside map.
        usersState.value.onSuccess { users ->
            users.map { userListUser ->
                listScope.item {
                    LikedUserItem(
                        userListUser = userListUser,
                        authenticatedUser = user,
                        likeViewModel = likeViewModel,
                        onClickProfile = callback
                    )
                }
            }
        }

        usersState.value.onLoading(false) {
            listScope.item {
            }
        }

        usersState.value.onEmpty(
            content = {
                listScope.item {
                    // With an empty users result and a blank search text, the item is still added
                    // but draws nothing; only a non-blank query shows the profile content card.
                    if (textState.value.isNotBlank()) {
                        contentCard(ContentType.PROFILE)
                    }
                }
            }
        )

        usersState.value.onError { error ->
            listScope.item {
                // Shows the error together with friendsViewModel.errorOwner.
                ErrorState(friendsViewModel.errorOwner, error)
            }
        }
    }
}
