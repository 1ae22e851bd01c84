/*
 * Draws a "subscribed to event" feed item as a user card whose click opens that user's profile,
 * then a titled row whose click opens the challenge details for the event, then an 8dp gap.
 */
package feed.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.screens.ChallengeDetailsScreen
import app.navigation.screens.ProfileOtherScreen
import com.jalrilia.feed.EventSubscribedFeed
import navigation.NavigationController

@Composable
fun EventSubscribedContent(feed: EventSubscribedFeed, handler: NavigationController) {
    // The date slot holds a fixed resource string, and null is passed where other cards pass an
    // icon.
    renderUserFeedCard(user = feed.user, stringResource(R.string.feed_event_subscribed_on), null, onClick = {
        handler.navigateTo(ProfileOtherScreen.toRoute(feed.user.id))
    })

    // The title slot receives the subject's logoUrl and the subtitle receives its event title. The
    // route is built from the subject's UI state and its id.
    renderTitledActionRow(
        title = feed.getSubject().logoUrl,
        subtitle = feed.getSubject().titleEvent,
        onClick = {
            handler.navigateTo(ChallengeDetailsScreen.buildRoute(feed.getSubject().toUiState(), feed.getSubject().id))
        },
    )

    Spacer(modifier = Modifier.size(8.dp))
}
