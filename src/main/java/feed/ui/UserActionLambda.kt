package feed.ui

import app.navigation.screens.ProfileOtherScreen
import navigation.NavigationController

/**
 * Navigates to the profile of the entry's user.
 */
class UserActionLambda(
    private val navigator: NavigationController,
    private val workout: UserEntry,
) : () -> Unit {
    override fun invoke() {
        // The property is named workout but holds a UserEntry, and only its user id is used.
        val route = ProfileOtherScreen.toRoute(workout.user.id)
        navigator.navigateTo(route)
    }
}
