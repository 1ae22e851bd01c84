/*
 * Callback that receives an event id string, builds the advertisement content route from it and
 * navigates there.
 */
package app.challenge.ui2

import app.navigation.screens.AdvertisementContentScreen
import navigation.NavigationController

internal class EventIdNavigator(
    private val navigator: NavigationController,
) : (String) -> Unit {
    override fun invoke(eventId: String) {
        val route = AdvertisementContentScreen.createRoute(eventId)
        navigator.navigateTo(route)
    }
}
