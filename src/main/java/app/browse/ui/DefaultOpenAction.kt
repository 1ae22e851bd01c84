package app.browse.ui

import app.navigation.screens.ShowAllTvScreen
import navigation.NavigationController

/** Opens the ShowAll screen without a preselected sport. */
internal class DefaultOpenAction(
    private val navigator: NavigationController
) : () -> Unit {
    override fun invoke() {
        // No argument is given, so every route argument keeps its default.
        val route = ShowAllTvScreen.createDefaultRoute()
        navigator.navigateTo(route)
    }
}
