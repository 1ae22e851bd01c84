package app.browse.ui

import app.navigation.screens.PlaylistDetailsDestination
import app.filter.ui.CountryOption
import navigation.NavigationController

class ContentNavigationHandler(
    private val navigator: NavigationController,
) : (CountryOption) -> Unit {
    override fun invoke(it: CountryOption) {
        // The country id is sent as a backend id for a non-category playlist page, with no view
        // type.
        navigator.navigateTo(PlaylistDetailsDestination.createRoute(viewType = null, backendId = it.id, isCategory = false))
    }
}
