/*
 * No-argument callback that navigates to the offers screen; it needs only the navigator and no
 * feed data.
 */
package feed.ui

import app.navigation.screens.OffersScreen
import navigation.NavigationController

internal class NavigateToFeed(private val navigator: NavigationController) :
    Function0<Unit> {
    override fun invoke() {
        navigator.navigate(OffersScreen)
    }
}
