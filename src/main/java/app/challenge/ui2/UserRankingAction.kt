/*
 * Acts as a (UserObject) -> Unit callback that navigates to the other-profile route built from the
 * given user's id.
 */
package app.challenge.ui2

import app.navigation.screens.ProfileOtherScreen
import navigation.NavigationController
import com.jalrilia.training.user.UserObject

class UserRankingAction(
    private val navigator: NavigationController
) : (UserObject) -> Unit {
    override fun invoke(
        user: UserObject
    ) {
        this.navigator.navigateTo(ProfileOtherScreen.toRoute(user.id))
    }
}
