/*
 * Lists users for one content item under a LIKES category header, with pages loaded through the
 * injected LikeViewModel. LikeScreenContent requests the first page once when the screen enters
 * composition and observes the view model's state. When the end of the list is reached and
 * hasMore() holds, it requests the next page and sets a saved flag that goes down to UserService
 * along with the state. Each row, UserLikeItem, reports taps on the avatar or name to its caller.
 * It also shows a follow control whose displayed state lives in the row and is handed to the view
 * model on each tap.
 */
package app.friends.likes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.R
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.user.UserObject
import session.LocalUser
import navigation.NavigationController
import app.ui.Button
import app.ui.UserAvatar
import app.ui.theme.ColorPalette
import paging.OnBottomReached
import com.jalrilia.hasMore
import app.showall.filter.CategoryHeader
import kotlinx.coroutines.launch

/**
 * Draws one user row: avatar and name on the left take three fifths of the width, and the follow
 * control on the right takes two fifths. On a 360dp-wide screen, the 16dp side padding leaves
 * 328dp, split into 196.8dp and 131.2dp.
 */
@Composable
fun UserLikeItem(
    user: UserObject,
    selectedUserId: Int,
    viewModel: LikeViewModel,
    onClickUser: (Int) -> Unit
) {
    // Seeded from user.isFollowed only on first composition, then kept across recomposition and
    // configuration changes. It has no key, so a later change to user.isFollowed does not reach
    // it. In this code only toggleFollow, which receives this state object, can change it.
    val followed = rememberSaveable { mutableStateOf(user.isFollowed) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .clickable(onClick = { onClickUser(user.id) })
                .weight(3f, true),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            UserAvatar(modifier = Modifier.size(32.dp), avatar = user)
            Text(
                text = user.username,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                maxLines = 2
            )
        }
        Row(modifier = Modifier
            .size(100.dp, 150.dp)
            .weight(2F, true),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically) {

            // No follow action on the current user's own entry
            if (selectedUserId != user.id) {
                // A followed user gets a clickable text with the will_follow string, and an
                // unfollowed one gets a Button. Both call toggleFollow with the same state, so the
                // branch flips only if that call updates followed.
                if (followed.value) {
                    Text(
                        text = stringResource(id = R.string.will_follow),
                        color = ColorPalette.swatch5,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.clickable(onClick = {
                            viewModel.toggleFollow(user.id, followed)
                        })
                    )
                } else {
                    Button(
                        text = stringResource(R.string.follow),
                        onClick = {
                            viewModel.toggleFollow(user.id, followed)
                        }
                    )
                }
            }
        }
    }
}

/**
 * The default view model comes from hiltViewModel, scoped to the current ViewModelStoreOwner, so
 * the first load and later pages act on the same instance.
 */
@Composable
fun LikeScreenContent(navigator: NavigationController,
                      selectedUserId: Int,
                      userId: Int? = null,
                      jalriliaContentKey: String,
                      viewModel: LikeViewModel = hiltViewModel()){
    // Collects the view model's state only while the lifecycle is at least STARTED, and recomposes
    // the list whenever it changes.
    val likeState = viewModel.stateFlow.collectAsStateWithLifecycle()
    // Starts false and is saved across configuration changes. It is set true when a further page
    // is requested and false once hasMore() reports nothing left, and it is passed to UserService
    // as its selectedUserId.
    val selectedUserIdSpe = rememberSaveable { mutableStateOf(false) }
    val user =  LocalUser.current
    val lazyListState = rememberLazyListState()
    val coroutineScope =  rememberCoroutineScope()

    // The key never changes, so this runs once when the screen enters composition and loads the
    // first page with its last argument false.
    LaunchedEffect(true) {
        viewModel.toggleLike(selectedUserId, jalriliaContentKey, userId, false)
    }

    Scaffold(
        topBar = {
            CategoryHeader(
                navigator,
                JalriliaContentCategory.LIKES,
                JalriliaContent.fromKey(jalriliaContentKey)
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        content = { paddingValues ->
            LazyColumn(
                modifier = Modifier.padding(paddingValues),
                state = lazyListState,
                contentPadding = PaddingValues(vertical = 8.dp)
            ){
                UserService(
                    selectedUserId = selectedUserIdSpe,
                    data =  likeState,
                    user = user,
                    viewModel = viewModel,
                    navigator = navigator
                )
            }
        })

    // Loads the next page once the end of the list is reached
    OnBottomReached(lazyListState, 0) {
        if (likeState.value.hasMore()) {
            // The request runs in the composition's coroutine scope, which is cancelled when this
            // screen leaves composition.
            coroutineScope.launch {
                selectedUserIdSpe.value = true
                // Same arguments as the first load, except that a true last argument marks this as a
                // follow-up page.
                viewModel.toggleLike(selectedUserId, jalriliaContentKey, userId, true)
            }
        } else {
            // Clears the flag without launching anything, so reaching the end after the last page
            // sends no request.
            selectedUserIdSpe.value = false
        }
    }
}
