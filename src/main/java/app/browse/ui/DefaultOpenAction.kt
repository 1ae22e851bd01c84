package app.browse.ui

import app.navigation.screens.ShowAllTvScreen
import navigation.NavigationController

/** Opens the ShowAll screen without a preselected sport. */
internal class DefaultOpenAction(
    private val navigator: NavigationController
) : () -> Unit {
    override fun invoke() {
        // Only sport is given, as null; the other route arguments keep their defaults.
        val route = ShowAllTvScreen.createDefaultRoute(sport = null)
        navigator.navigateTo(route)
    }
}
