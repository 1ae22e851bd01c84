/*
 * Navigates to another user's profile route built from the clicked user's id; a null user does
 * nothing.
 */
package app.ranking.ui

import app.navigation.screens.ProfileOtherScreen
import com.jalrilia.training.user.UserObject
import navigation.NavigationController

internal class UserProfileClickHandler(
    private val navigator: NavigationController,
) : Function1<UserObject?, Unit> {
    override fun invoke(user: UserObject?) {
        if (user != null) {
            navigator.navigateTo(ProfileOtherScreen.toRoute(user.id))
        }
    }
}
