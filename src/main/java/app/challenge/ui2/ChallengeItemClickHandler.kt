/*
 * Item-click callback for the metric selector: it passes the clicked ChallengeItemUi as
 * typeOfChallenge to build a create-challenge route, then navigates there.
 */
package app.challenge.ui2

import app.challenge.ui.ChallengeItemUi
import app.navigation.screens.CreateChallengeScreen
import navigation.NavigationController

internal class ChallengeItemClickHandler(
    private val navigator: NavigationController,
) : (ChallengeItemUi) -> Unit {

    override fun invoke(p1: ChallengeItemUi) {
        val route =
            CreateChallengeScreen.createRoute(
                typeOfChallenge = p1
            )
        navigator.navigateTo(route)
    }
}
