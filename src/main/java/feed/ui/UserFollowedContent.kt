/*
 * Draws a "user followed" feed item as one user card with a message, then an 8dp gap.
 */
package feed.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.navigation.screens.ProfileOtherScreen
import com.jalrilia.feed.UserFollowedFeed
import navigation.NavigationController

@Composable
fun UserFollowedContent(feed: UserFollowedFeed, navigator: NavigationController) {
    val localResources = LocalContext.current.resources
    val action = localResources.getString(R.string.feed_user_followed_by)
    // The message is the resource text, a space, then the followed user's name, such as "<text>
    // alice".
    val message = "$action ${feed.subject.username}"
    // The first callback opens the follower's profile and the second opens the followed subject's
    // profile.
    renderUserFeedCard(user = feed.user, message, null, {
        navigator.navigateTo(ProfileOtherScreen.toRoute(feed.user.id))
    }, { navigator.navigateTo(ProfileOtherScreen.toRoute(feed.subject.id)) })
    Spacer(modifier = Modifier.size(8.dp))
}
