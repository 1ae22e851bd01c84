package app.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.profile.ui.UserContentsScreen
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import profile.activities.ui.UserActivitiesScreen

/**
 * The tab row of a profile over its pages: the user's activities and the user's contents. A tab
 * click scrolls the pager to its page; [ownProfile] is true on the signed-in user's own profile.
 */
@Composable
fun ProfileTabs(
    user: UserObject,
    ownProfile: Boolean,
    pagerState: PagerState,
    pages: List<ProfileTab>,
    scope: CoroutineScope,
    navigator: NavigationController,
) {
    TabRow(selectedTabIndex = pagerState.currentPage, modifier = Modifier.fillMaxWidth()) {
        pages.forEachIndexed { index, tab ->
            Tab(
                selected = pagerState.currentPage == index,
                onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                text = { Text(stringResource(tab.titleRes)) },
            )
        }
    }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
        when (pages[page]) {
            ProfileTab.USER_ACTIVITIES -> UserActivitiesScreen(user, ownProfile, navigator)
            ProfileTab.USER_CONTENTS -> UserContentsScreen(user, ownProfile, navigator)
        }
    }
}
