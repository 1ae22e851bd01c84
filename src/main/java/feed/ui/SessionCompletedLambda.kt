/*
 * A click callback that opens the comments screen for a completed session, identified by its
 * activity id and session id.
 */
package feed.ui

import app.navigation.screens.CommentsScreen
import com.jalrilia.ContentType
import com.jalrilia.training.Session
import navigation.NavigationController

/**
 * Navigates to the comments of a completed session.
 */
class SessionCompletedLambda(
    private val navigator: NavigationController,
    private val session: Session,
) : () -> Unit {
    override fun invoke() {
        // Unlike the likes route, this route takes the ContentType constant itself rather than its
        // value.
        val route = CommentsScreen.createRoute(
            session.activityId,
            session.id,
            ContentType.ACTIVITY_COMPLETED
        )
        navigator.navigateTo(route)
    }
}
