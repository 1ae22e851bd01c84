package app.browse.ui

import navigation.NavigationController
import app.navigation.screens.AdvertisementContentScreen

/**
 * Opens the advertisement content for the clicked event.
 */
internal fun createAdvertisementClickHandler(navigator: NavigationController): (String) -> Unit {
    // Each click builds a new route from the event id and navigates to it.
    val handler: (String) -> Unit = { eventId ->
        navigator.navigateTo(AdvertisementContentScreen.createRoute(eventId))
    }
    return handler
}
