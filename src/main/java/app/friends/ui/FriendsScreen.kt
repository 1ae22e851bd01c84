/*
 * Shows a user's followers and followings as two swipeable pages under a tab row, fed by
 * FriendsViewModel flows. FriendsTabs collects the two list states and a shared loading flag. It
 * starts the first loads once for a non-null user id and gives each page a retry callback.
 * FriendsPager and the HorizontalPager share one PagerState, so swiping moves the tab indicator
 * and tapping a tab scrolls the pager.
 */
package app.friends.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.UiState
import com.jalrilia.friends.FriendsViewModel
import com.jalrilia.like.LikeViewModel
import com.jalrilia.training.user.UserObject
import app.ResourcePaginated
import session.LocalUser
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController
import profile.FollowType
import profile.activities.ui.TopAppBar

/**
 * userId is the profile being shown and label goes straight to the top bar; both view models
 * default to Hilt-provided instances.
 */
@Composable
fun FriendsTabs(navigator: NavigationController,
                friendsViewModel: FriendsViewModel = hiltViewModel(),
                likeViewModel: LikeViewModel = hiltViewModel(),
                userId: Int?
                , label: String?) {

    // The page order is fixed: index 0 is FOLLOWERS and index 1 is FOLLOWINGS, and the page count,
    // the tabs and the pager content all read this list.
    val stateListFollowers = remember { listOf(FollowType.FOLLOWERS, FollowType.FOLLOWINGS) }

    val stateFriends = friendsViewModel.friendsUi.collectAsStateWithLifecycle()
    val stateRequests = friendsViewModel.requestsUi.collectAsStateWithLifecycle()
    val loadingFriend = friendsViewModel.loading.collectAsStateWithLifecycle()

    val user = LocalUser.current

    // True when the displayed profile belongs to the signed-in user
    val isMe by remember(userId) {
        // A null userId is compared as 0, so with a signed-in id of 5 and a null userId, isMe is
        // false; the value is recomputed only when userId changes.
        mutableStateOf(user?.id == (userId?: 0))
    }

    val pagerState = rememberPagerState(
        pageCount = { stateListFollowers.size }
    )
    val scope = rememberCoroutineScope()

    // Nothing loads when userId is null. The constant key runs the effect once when it enters
    // composition, so a later change to another non-null userId does not reload.
    userId?.let { id ->
        LaunchedEffect(key1 = true) {
            // Initial loads pass false as the last argument, while the retry callbacks below pass
            // true.
            friendsViewModel.loadRequests(id, isMe, false)
            friendsViewModel.loadFriends(id, isMe, false)
        }
    }


    Scaffold(
        topBar = {
            TopAppBar(navigator, label)
        },
        containerColor = MaterialTheme.colorScheme.background
    ) {
        Column(modifier = Modifier.padding(it)) {
            FriendsPager(pagerState, stateListFollowers, scope, isMe)

            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
                when (stateListFollowers[page]) {
                    // The followings page shows friendsUi. Both pages receive the same loading
                    // state, and retry substitutes 0 for a null userId.
                    FollowType.FOLLOWINGS -> {
                        UserListPage(
                            state = stateFriends.value,
                            user = user,
                            likeViewModel = likeViewModel,
                            navigator = navigator,
                            loading = loadingFriend,
                            scope = scope,
                            onRetry = { friendsViewModel.loadFriends(userId?: 0, isMe, true) }
                        )
                    }

                    // The followers page shows requestsUi and retries through loadRequests.
                    FollowType.FOLLOWERS -> {
                        UserListPage(
                            state = stateRequests.value,
                            user = user,
                            likeViewModel = likeViewModel,
                            navigator = navigator,
                            loading = loadingFriend,
                            scope = scope,
                            onRetry = { friendsViewModel.loadRequests(userId?: 0, isMe, true) }
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * pagerState must be the same instance the HorizontalPager uses, or the selected tab would not
 * follow the visible page.
 */
@Composable
fun FriendsPager(pagerState: PagerState, pages: List<FollowType>, coroutineScope: CoroutineScope, isMe: Boolean) {
    
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier.fillMaxWidth(),
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
        contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
        indicator = { tabPositions ->
            if (pagerState.currentPage < tabPositions.size) {
                TabRowDefaults.Indicator(
                    modifier = Modifier
                        .tabIndicatorOffset(tabPositions[pagerState.currentPage])
                        .padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    ) {
        // Builds one tab per FollowType in list order; each click callback comes from
        // LaunchScrollAction with this tab's index and the shared scope.
        pages.forEachIndexed { index, screen ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = LaunchScrollAction(coroutineScope, pagerState, index),
                text = {
                    TabLabelContent(isMe,screen, index, pagerState)
                }
            )
        }
    }
}

@Composable
fun UserListPage(
    state: UiState<ResourcePaginated<UserObject>>,
    user: UserObject?,
    likeViewModel: LikeViewModel,
    navigator: NavigationController,
    loading: State<Boolean>,
    scope: CoroutineScope,
    onRetry: () -> Unit
) {
    // Each page gets its own list state, so the two lists scroll independently.
    val listState = rememberLazyListState()

    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // FriendsLazyColumnContent returns a function, which is applied here to this LazyColumn's
        // list scope to emit the items.
        FriendsLazyColumnContent(
            state,
            loading,
            user,
            likeViewModel,
            navigator,
            scope,
            onRetry
        )(this)
    }
}
