/*
 * A no-argument callback that asks the navigation controller to open the offers screen each time
 * it is invoked.
 */
package app.browse.ui

import app.navigation.screens.OffersScreen
import navigation.NavigationController

internal class DismissAction(
    private val navigator: NavigationController,
) : () -> Unit {
    override fun invoke() {
        navigator.navigateTo(OffersScreen)
    }
}
