package app.browse.ui

import app.navigation.screens.PlaylistDetailsDestination
import app.filter.ui.CountryOption
import navigation.NavigationController

class ContentNavigationHandler(
    private val navigator: NavigationController,
) : (CountryOption) -> Unit {
    override fun invoke(it: CountryOption) {
        // The country id is sent as the content id of a playlist page, with no playlist state and
        // not as a free video.
        navigator.navigateTo(PlaylistDetailsDestination.createRoute(null, it.id, false))
    }
}
