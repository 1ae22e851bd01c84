/*
 * Returns an action that builds the map search route and navigates there on each call.
 */
package app.browse.ui

import navigation.NavigationController
import app.navigation.screens.MapSearchScreen

/**
 * Opens the map search screen.
 */
internal fun OpenHelpAction(navigator: NavigationController): () -> Unit =
    action@{
        val route = MapSearchScreen.createRoute()
        navigator.navigateTo(route)
    }
