/*
 * No-argument action that navigates to StartObjectiveCyroRioScreen each time it is invoked.
 */
package app.browse.ui

import app.navigation.screens.StartObjectiveCyroRioScreen
import navigation.NavigationController

class NavigateAction(private val navigator: NavigationController) : () -> Unit {
    override fun invoke() {
        navigator.navigateTo(StartObjectiveCyroRioScreen)
    }
}
