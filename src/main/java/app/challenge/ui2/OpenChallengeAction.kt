/*
 * Navigates to OffersScreen whenever it is invoked as a no-argument callback.
 */
package app.challenge.ui2

import app.navigation.screens.OffersScreen
import navigation.NavigationController

internal class OpenChallengeAction(private val navigator: NavigationController) : () -> Unit {

    override fun invoke() {
        navigator.navigateTo(OffersScreen)
    }
}
