package comments

import app.navigation.screens.ProfileBisScreen
import navigation.NavigationController

// Navigates to the profile route built from the clicked id.
internal class CommentIndexSelect(
    private val handler: NavigationController
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        // The received Int goes unchanged into ProfileBisScreen.toRoute; nothing is checked here.
        handler.navigateTo(ProfileBisScreen.toRoute(index))
    }
}
