/*
 * No-argument click callback that opens the comments screen for a completed-event entry, building
 * the route from the subject's id, null and the EVENT_COMPLETED type.
 */
package feed.ui

import app.navigation.screens.CommentsScreen
import com.jalrilia.ContentType
import com.jalrilia.feed.EventCompletedFeed
import navigation.NavigationController

internal class NavigateToEventDetails(private val navigationController: NavigationController, private val feed: EventCompletedFeed) :
    Function0<Unit> {
    override fun invoke() {
        navigationController.navigate(
            CommentsScreen.createRoute(feed.getSubject().id, null, ContentType.EVENT_COMPLETED)
        )
    }
}
