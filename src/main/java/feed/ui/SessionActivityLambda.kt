/*
 * A click callback that opens the likes screen for a completed session, keyed by the session's
 * activity id and session id.
 */
package feed.ui

import app.navigation.screens.LikeScreen
import com.jalrilia.ContentType
import com.jalrilia.training.Session
import navigation.NavigationController

/**
 * Navigates to the likes of a completed session.
 */
class SessionActivityLambda(
    private val navigator: NavigationController,
    private val session: Session,
) : () -> Unit {
    override fun invoke() {
        // This route takes the content type's value rather than the enum constant.
        val route = LikeScreen.createRoute(
            session.activityId,
            session.id,
            ContentType.ACTIVITY_COMPLETED.value
        )
        navigator.navigateTo(route)
    }
}
