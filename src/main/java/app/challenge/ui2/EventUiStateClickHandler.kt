/*
 * Click callback for an event card: it builds the challenge details route from the clicked state
 * together with its id, then navigates.
 */
package app.challenge.ui2

import app.navigation.screens.ChallengeDetailsScreen
import com.jalrilia.challenge.EventUIState
import navigation.NavigationController

internal class EventUiStateClickHandler(
    private val navigator: NavigationController,
) : (EventUIState) -> Unit {

    override fun invoke(state: EventUIState) {
        val route = ChallengeDetailsScreen.buildRoute(state, state.id)
        navigator.navigateTo(route)
    }
}
