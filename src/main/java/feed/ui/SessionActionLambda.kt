/*
 * A click callback that, when invoked, navigates to the profile screen of the captured session's
 * user, found by user id.
 */
package feed.ui

import app.navigation.screens.ProfileOtherScreen
import com.jalrilia.training.Session
import navigation.NavigationController

/**
 * Navigates to the profile of the session's user.
 */
class SessionActionLambda(
    private val navigator: NavigationController,
    private val session: Session,
) : () -> Unit {
    override fun invoke() {
        val route = ProfileOtherScreen.toRoute(session.user.id)
        navigator.navigateTo(route)
    }
}
