/*
 * Navigates to the map search screen's route each time it is invoked.
 */
package app.search

import app.navigation.screens.MapSearchScreen
import navigation.NavigationController

internal class RefreshAction(
    private val navigator: NavigationController
): () -> Unit {
    override fun invoke() {
        navigator.navigateTo(MapSearchScreen.createRoute())
    }
}
