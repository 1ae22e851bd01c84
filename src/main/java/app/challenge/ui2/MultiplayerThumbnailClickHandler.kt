/*
 * Thumbnail click callback: it records an analytics event, then navigates to the multiplayer
 * details route built from the clicked event's id.
 */
package app.challenge.ui2

import com.jalrilia.challenge.shared.MultiplayerEventUiState
import logging.AppLogger
import app.navigation.screens.MultiplayerDetailsScreen
import navigation.NavigationController

internal class MultiplayerThumbnailClickHandler(
    private val navigator: NavigationController,
) : (MultiplayerEventUiState) -> Unit {

    override fun invoke(state: MultiplayerEventUiState) {
        // The screen name is set before the event is logged, and both calls run before navigation
        // starts.
        AppLogger.run {
            setScreenName("ChallengeScreen")
            logEvent("OnVideoThumbnailClicked")
        }

        val route = MultiplayerDetailsScreen.createRoute(state.id)
        navigator.navigateTo(route)
    }
}
