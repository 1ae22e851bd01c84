/*
 * No-argument callback that opens the like screen for a completed-event entry. The route takes the
 * subject's id, null and the raw value of EVENT_COMPLETED, not the enum itself.
 */
package feed.ui

import app.navigation.screens.LikeScreen
import com.jalrilia.ContentType
import com.jalrilia.feed.EventCompletedFeed
import navigation.NavigationController

internal class NavigateToEventFeed(private val navigator: NavigationController, private val feed: EventCompletedFeed) :
    Function0<Unit> {
    override fun invoke() {
        navigator.navigate(
            LikeScreen.createRoute(
                feed.getSubject().id,
                null,
                ContentType.EVENT_COMPLETED.value
            )
        )
    }
}
