/*
 * A no-argument callback that navigates the controller to the shared SettingsScreen instance.
 */
package app.profile

import app.navigation.screens.SettingsScreen
import navigation.NavigationController

class SendEventAction(private val owner: NavigationController) : () -> Unit {
    override fun invoke() {
        owner.navigateTo(SettingsScreen.instance)
    }
}
