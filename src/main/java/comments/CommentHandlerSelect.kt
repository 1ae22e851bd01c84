package comments

import app.navigation.screens.ProfileBisScreen
import navigation.NavigationController

// Navigates to the profile route built from the clicked id.
internal class CommentHandlerSelect(
    private val handler: NavigationController
) : Function1<Int, Unit> {
    /**
     * The received Int goes unchanged into ProfileBisScreen.toRoute; nothing is checked here.
     */
    override fun invoke(author: Int) {
        handler.navigateTo(ProfileBisScreen.toRoute(author))
    }
}
