/*
 * No-argument callback that opens another user's profile screen, routed by the id of the user who
 * authored the completed-event entry.
 */
package feed.ui

import app.navigation.screens.ProfileOtherScreen
import com.jalrilia.feed.EventCompletedFeed
import navigation.NavigationController

internal class NavigateToUserProfile(private val navigator: NavigationController, private val feed: EventCompletedFeed) :
    Function0<Unit> {
    override fun invoke() {
        navigator.navigate(ProfileOtherScreen.toRoute(feed.user.id))
    }
}
